// Stand-in for the igexin (Getui) push SDK, which is not available here: a notification message, of
// which the app reads only the content.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {

    private String content;

    public GTNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
