/*
 * Reports an exception by logging it, showing an error dialog with a localized title, and sending
 * it to analytics, optionally then ending the JVM. The two public methods differ only in that exit
 * flag.
 */
package com.ray.wing.resorep.util;

import com.ray.wing.resorep.analytics.model.ExceptionSeverity;
import com.ray.wing.resorep.analytics.service.AnalyticsService;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

@Component
public class UiUtils {

    @Autowired
    private MessageSource messageSource;

    @Autowired
    private AnalyticsService analyticsService;

    public void processExceptionAndExit(Exception e, Logger logger) {
        processException(e, logger, true);
    }

    public void processExceptionAndContinue(Exception e, Logger logger) {
        processException(e, logger, false);
    }

    /**
     * The message is the exception's simple class name plus its message, for example "IOException:
     * disk full", or "...: null" when there is no message.
     */
    private void processException(Exception e, Logger logger, boolean shouldExit) {
        String message = e.getClass().getSimpleName() + ": " + e.getMessage();

        logger.error(message, e);

        // The dialog is modal, so analytics and any exit happen only after the user closes it.
        JOptionPane.showMessageDialog(null, message,
                messageSource.getMessage("error.window.title", null, LocaleContextHolder.getLocale()), JOptionPane.ERROR_MESSAGE);

        if (shouldExit) {
            // Sent before System.exit, which does not return; the process ends with status -1.
            analyticsService.sendException(e, ExceptionSeverity.FATAL);
            System.exit(-1);
        } else {
            analyticsService.sendException(e, ExceptionSeverity.NON_FATAL);
        }
    }


}
