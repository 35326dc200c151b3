package com.pelraria.busniess.login.bean;

/**
 * 登录选项类 / Login Options Class
 */
public class LoginOptions {
    /**
     * This stays false unless the builder sets it, because it is the Java default for a boolean
     * field.
     */
    public boolean enabled; // 启用标志 / Enabled flag

    /**
     * 登录选项建造者 / Login Options Builder
     * <p>
     * 用于构建和配置登录选项实例 / Used to build and configure login options instances
     */
    public static class Builder {
        /**
         * The builder mutates one instance, and build() returns that same object each time.
         * Calling setEnabled after build() therefore changes options that were already handed out.
         */
        private LoginOptions options = new LoginOptions();

        /**
         * 设置启用状态 / Set enabled status
         *
         * @param enabled 是否启用 / Whether enabled
         * @return 建造者实例 / Builder instance
         */
        public Builder setEnabled(boolean enabled) {
            this.options.enabled = enabled;
            return this;
        }

        /**
         * 构建最终的登录选项实例 / Build final login options instance
         *
         * @return 登录选项实例 / Login options instance
         */
        public LoginOptions build() {
            return options;
        }
    }
}
