// Stand-in for the Facebook SDK's game request content: recipient, title and message.
package com.facebook.share.model;

/**
 * Holds only recipient, title and message; the SDK's class also carries fields such as action
 * type, object id, data and filters.
 */
public final class GameRequestContent {

    private final String to;
    private final String title;
    private final String message;

    private GameRequestContent(Builder builder) {
        to = builder.to;
        title = builder.title;
        message = builder.message;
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

    public static final class Builder {
        private String to;
        private String title;
        private String message;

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

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
