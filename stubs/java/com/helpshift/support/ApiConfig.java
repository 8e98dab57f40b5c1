package com.helpshift.support;

// Compile-only placeholder: the support work replaces this file.
public class ApiConfig {
    public static class Builder {
        public Builder setGotoConversationAfterContactUs(boolean b) { return this; }
        public Builder setShowSearchOnNewConversation(boolean b) { return this; }
        public Builder setShowConversationResolutionQuestion(boolean b) { return this; }
        public Builder setEnableContactUs(Support.EnableContactUs e) { return this; }
        public ApiConfig build() { return new ApiConfig(); }
    }
}
