package com.synerel.base;

/**
 * Base of the AI module's screens (MainAiActivity, TemplateDetailActivity): a LanguageActivity, so
 * they run in the app's language and report billing errors (onGPlayError, onGPlayTimeout) as the
 * app's other screens do.
 */
public abstract class AbsBaseActvity extends LanguageActivity {
}
