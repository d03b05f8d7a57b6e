package com.nd.android.skin;

/**
 * A context whose theme the skin sets without recording it as the page's own theme.
 */
public interface ThemeableContext {

    void setSysTheme(int resid);
}
