/*
 * Starts the Spring context with AWT allowed (headless off, which the Swing windows need) and with
 * async methods enabled, writing the log to ui.log. It then queues the MainWindow bean on the
 * Swing event thread.
 */
package com.ray.wing.resorep;

import com.ray.wing.resorep.forms.MainWindow;
import com.ray.wing.resorep.util.FileUtils;

import java.io.File;

import javax.swing.SwingUtilities;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.scheduling.annotation.EnableAsync;

@SpringBootApplication
@EnableAsync
public class Application {

	public static void main(String[] args) {
		// The log goes to the working folder, where the analytics notice sends the user.
		ConfigurableApplicationContext context = new SpringApplicationBuilder(Application.class)
				.headless(false)
				.properties("logging.file.name=" + new File(FileUtils.getResorepWorkingDirectory(), "ui.log").getPath())
				.run(args);
		// The context builds the window, but it runs as a Runnable on the event dispatch thread,
		// after main has returned.
		SwingUtilities.invokeLater(context.getBean(MainWindow.class));
	}
}
