// Stand-in for the framework's user entity: the channel user's UID.
package com.dordalor.entity;

public class UserInfo {
    private String uid;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }
}
