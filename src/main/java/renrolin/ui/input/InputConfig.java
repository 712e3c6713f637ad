/*
 * Packages the options for a text-input screen and launches that screen for a result. A Builder
 * collects a Serializable Config plus an extra string and a request code, and build() hands them
 * to an InputConfig. Each open method puts the Config under CONFIG and the extra under EXTRA into
 * an Intent, then starts the screen through the host's sceneTransitionForResult. The launched
 * screen reads those keys back and returns its text under TEXT, and for the reason screen also a
 * contact string under CONNECT, so callers match results by the request code set here.
 */
package renrolin.ui.input;

import android.content.Intent;

import java.io.Serializable;

import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.BaseFragment;

public class InputConfig {
    /**
     * Intent keys shared by the launchers here and the activities that read the arguments and
     * write the result, so both sides must use these same strings.
     */
    public static String CONFIG = "inputConfig_config";
    public static String EXTRA = "inputConfig_extra";
    public static String TEXT = "inputConfig_text";
    public static String CONNECT = "inputConfig_connect";

    private int requestCode;
    private String extra;
    private Config config;

    /**
     * The builder's Config object is taken by reference, not copied, so setters called on the same
     * Builder after build() still change what this instance sends.
     */
    private InputConfig(Builder builder) {
        this.config = builder.getConfig();
        this.requestCode = builder.getRequestCode();
        this.extra = builder.getExtra();
    }

    /**
     * Starts the plain input screen; requestCode is 0 unless setRequestCode was called on the
     * builder.
     */
    public void open(BaseActivity context) {
        Intent intent = new Intent(context, InputActivity.class);
        intent.putExtra(CONFIG, this.config);
        intent.putExtra(EXTRA, extra);
        context.sceneTransitionForResult(intent, requestCode);
    }
    /**
     * Sends the same arguments as open(BaseActivity) but targets the reason screen, which also
     * collects a contact string.
     */
    public void openComm(BaseActivity context) {
        Intent intent = new Intent(context, InputReasonActivity.class);
        intent.putExtra(CONFIG, this.config);
        intent.putExtra(EXTRA, extra);
        context.sceneTransitionForResult(intent, requestCode);
    }
    /**
     * Fragment variant: the Intent is built from the fragment's context and the request is issued
     * through the fragment rather than an activity.
     */
    public void open(BaseFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), InputActivity.class);
        intent.putExtra(CONFIG, this.config);
        intent.putExtra(EXTRA, extra);
        fragment.sceneTransitionForResult(intent, requestCode);
    }

    /**
     * Every setter except setExtra and setRequestCode writes straight into the one Config created
     * in the constructor, and each returns the builder for chaining.
     */
    public static class Builder {
        private Config config;
        private String extra;
        private int requestCode;

        public Builder() {
            config = new Config();
        }

        public Config getConfig() {
            return config;
        }

        public String getExtra() {
            return extra;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setTitle(String title) {
            config.setTitle(title);
            return this;
        }

        public Builder setText(String text) {
            config.setText(text);
            return this;
        }

        public Builder setHint(String hint) {
            config.setHint(hint);
            return this;
        }

        /**
         * InputReasonActivity only acts on completion when this is InputAction.REQUEST_TEXT; with any
         * other value its complete button does nothing.
         */
        public Builder setAction(int action) {
            config.setAction(action);
            return this;
        }

        public Builder setAllowEmpty(boolean allowEmpty) {
            config.setAllowEmpty(allowEmpty);
            return this;
        }

        /**
         * The reason screen installs this as its LengthFilter limit and shows it as the counter's
         * denominator; left at the default 0, the filter accepts no characters.
         */
        public Builder setMaxLength(int maxLength) {
            config.setMaxLength(maxLength);
            return this;
        }

        /**
         * Chooses between the single-line and multi-line layouts of the reason screen.
         */
        public Builder setSingle(boolean single) {
            config.setSingle(single);
            return this;
        }
        /**
         * Switches the reason screen to its weighted length count and to a complete button that is
         * enabled only for counts 2 to 24.
         */
        public Builder setInputCircleName(boolean inputCircleName) {
            config.setInputCircleName(inputCircleName);
            return this;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public InputConfig build() {
            return new InputConfig(this);
        }
    }

    /**
     * Serializable so the whole option set can travel as one Intent extra; unset fields stay null
     * for strings, 0 for action and maxLength, and false for the flags.
     */
    public static class Config implements Serializable {
        private String title;
        private String text;
        private String hint;
        private int action;
        private int maxLength;
        private boolean allowEmpty = false;
        private boolean isSingle;
        private boolean isInputCircleName = false;

        public void setInputCircleName(boolean inputCircleName) {
            isInputCircleName = inputCircleName;
        }
        public boolean isInputCircleName() {
            return isInputCircleName;
        }
        public void setAllowEmpty(boolean allowEmpty) {
            this.allowEmpty = allowEmpty;
        }

        public boolean isAllowEmpty() {
            return allowEmpty;
        }


        public boolean isSingle() {
            return isSingle;
        }

        public void setSingle(boolean single) {
            isSingle = single;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }
    }
}
