package com.facebook.share.model;

// Compile-only placeholder: the facebook work replaces this file.
public class GameRequestContent {
    public enum ActionType { SEND, ASKFOR, TURN }
    public static class Builder {
        public Builder setTo(String s) { return this; }
        public Builder setTitle(String s) { return this; }
        public Builder setMessage(String s) { return this; }
        public Builder setActionType(ActionType a) { return this; }
        public Builder setObjectId(String s) { return this; }
        public GameRequestContent build() { return new GameRequestContent(); }
    }
}
