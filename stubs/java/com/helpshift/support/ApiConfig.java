// Stand-in for the Helpshift SDK's ApiConfig (customer support service): the choices a help
// screen is opened with, kept as the extras of its intent.
package com.helpshift.support;

import android.os.Bundle;

public final class ApiConfig {
    final Bundle choices;

    private ApiConfig(Bundle choices) {
        this.choices = choices;
    }

    public static class Builder {
        private final Bundle choices = new Bundle();

        public Builder setGotoConversationAfterContactUs(boolean value) {
            choices.putBoolean("gotoConversationAfterContactUs", value);
            return this;
        }

        public Builder setShowSearchOnNewConversation(boolean value) {
            choices.putBoolean("showSearchOnNewConversation", value);
            return this;
        }

        public Builder setShowConversationResolutionQuestion(boolean value) {
            choices.putBoolean("showConversationResolutionQuestion", value);
            return this;
        }

        public Builder setEnableContactUs(Support.EnableContactUs value) {
            choices.putString("enableContactUs", value.name());
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(new Bundle(choices));
        }
    }
}
