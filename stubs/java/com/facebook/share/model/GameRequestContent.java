// Stand-in for the Facebook SDK's com.facebook.share.model.GameRequestContent: a game request to
// friends (recipients, title, message, and what it sends or asks for).
package com.facebook.share.model;

public final class GameRequestContent {
    public enum ActionType {
        SEND,
        ASKFOR,
        TURN
    }

    private final String to;
    private final String title;
    private final String message;
    private final ActionType actionType;
    private final String objectId;

    /**
     * The SDK's GameRequestContent is Parcelable and also carries data, filters and suggestions;
     * this stub keeps only these five values.
     */
    private GameRequestContent(Builder builder) {
        to = builder.to;
        title = builder.title;
        message = builder.message;
        actionType = builder.actionType;
        objectId = builder.objectId;
    }

    public String getTo() {
        return to;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getObjectId() {
        return objectId;
    }

    public static final class Builder {
        private String to;
        private String title;
        private String message;
        private ActionType actionType;
        private String objectId;

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
