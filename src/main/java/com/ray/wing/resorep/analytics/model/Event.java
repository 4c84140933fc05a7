/*
 * Each constant ties an EventCategory, a fixed action string and a SendingType into one named
 * analytics event. AnalyticsServiceImpl reads the sending type to choose between the synchronous
 * and asynchronous client calls. AnalyticsClientImpl sends the category value as the ec parameter
 * and the action as ea. Only APPLICATION_EXIT_NORMAL, ANALYTICS_OPT_OUT and JAVA_32_BIT_EXIT are
 * SYNC, so sending those blocks the caller until the HTTP post completes.
 */
package com.ray.wing.resorep.analytics.model;

public enum Event {

	/**
	 * AnalyticsServiceImpl adds sc=start to this event and sc=end to APPLICATION_EXIT_NORMAL. No
	 * other event gets a session parameter.
	 */
	APPLICATION_START(EventCategory.APPLCATION, "start", SendingType.ASYNC),
	APPLICATION_EXIT_NORMAL(EventCategory.APPLCATION, "exit_normal", SendingType.SYNC),

	ANALYTICS_OPT_OUT(EventCategory.SETTINGS, "analytics_opt_out", SendingType.SYNC),
	ANALYTICS_OPT_IN(EventCategory.SETTINGS, "analytics_opt_in", SendingType.ASYNC),

	DLL_LOG_ENABLED(EventCategory.SETTINGS,"dll_log_enabled", SendingType.ASYNC),
	DLL_LOG_DISABLED(EventCategory.SETTINGS, "dll_log_disabled", SendingType.ASYNC),

	MODDER_MODE_ENABLED(EventCategory.SETTINGS,"modder_mode_enabled", SendingType.ASYNC),
	MODDER_MODE_DISABLED(EventCategory.SETTINGS, "modder_mode_disabled", SendingType.ASYNC),

	TEXTURE_SAVING_ENABLED(EventCategory.SETTINGS, "texture_saving_enabled", SendingType.ASYNC),
	TEXTURE_SAVING_DISABLED(EventCategory.SETTINGS, "texture_saving_disabled", SendingType.ASYNC),

	JAVA_32_BIT_DETECTED(EventCategory.JAVA_BITNESS, "java_32_bit_detected", SendingType.ASYNC),
	JAVA_64_BIT_DETECTED(EventCategory.JAVA_BITNESS, "java_64_bit_detected", SendingType.ASYNC),

	JAVA_32_BIT_CONTINUE(EventCategory.JAVA_BITNESS_REACTION, "java_32_bit_continue", SendingType.ASYNC),
	JAVA_32_BIT_EXIT(EventCategory.JAVA_BITNESS_REACTION, "java_32_bit_exit", SendingType.SYNC),

	UPDATE_CHECK_SUCCESS(EventCategory.UPDATE, "update_check_success", SendingType.ASYNC),
	UPDATE_CHECK_FAILURE(EventCategory.UPDATE, "update_check_failure", SendingType.ASYNC);

	private final EventCategory category;
	/**
	 * The action is appended to the hit without URL encoding, so a new action should keep to
	 * URL-safe characters like the existing lowercase, underscore-joined ones.
	 */
	private final String action;
	private final SendingType sendingType;

	Event(EventCategory category, String action, SendingType sendingType) {
		this.category = category;
		this.action = action;
		this.sendingType = sendingType;
	}

	public EventCategory getCategory() {
		return category;
	}

	public String getAction() {
		return action;
	}

	public SendingType getSendingType() {
		return sendingType;
	}
}
