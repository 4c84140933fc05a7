/*
 * Builds a modal dialog, fills its checkboxes and path fields from the settings services, and
 * wires each control so that a click writes the setting straight away and sends an analytics
 * event. The constructor runs in a fixed order: build the components, load the current values,
 * attach the listeners, then pack, center and show. Because the dialog is modal, the final showing
 * call blocks the caller until Close or the window frame disposes it. Each IOException from a read
 * or a write goes to UiUtils, and the dialog keeps running.
 */
package com.ray.wing.resorep.forms;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.ray.wing.resorep.analytics.model.Event;
import com.ray.wing.resorep.analytics.service.AnalyticsService;
import com.ray.wing.resorep.service.DllLogFileService;
import com.ray.wing.resorep.service.DllSettingsService;
import com.ray.wing.resorep.service.TextureFoldersService;
import com.ray.wing.resorep.service.TextureSavingService;
import com.ray.wing.resorep.service.UiSettingsService;
import com.ray.wing.resorep.util.UiUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the current settings and applies each change at once. Shows itself from the constructor.
 */
public class AdvancedSettingsDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(AdvancedSettingsDialog.class);

	/**
	 * Stored in the ui settings as an opt-out, so the checkbox shows its inverse.
	 */
	private static final String ANALYTICS_OPT_OUT_PROPERTY_NAME = "google-analytics.opt-out";
	/**
	 * These two keys go through DllSettingsService, so they land in the file the proxy DLL reads,
	 * not in the ui settings.
	 */
	private static final String MOD_CREATOR_MODE_PROPERTY_NAME = "mod_creator_mode_enabled";
	private static final String DLL_LOG_PROPERTY_NAME = "dll_log_enabled";

	private final UiUtils uiUtils;
	/**
	 * Starts in the process's working folder "." and is reused for every Browse click while this
	 * dialog lives.
	 */
	private final JFileChooser originalTexturesFolderFileChooser = new JFileChooser(".");

	private JPanel contentPane;
	private JCheckBox usageStatisticsCheckBox;
	private JCheckBox textureSavingCheckBox;
	private JCheckBox modCreatorModeCheckBox;
	private JCheckBox dllLogCheckBox;
	private JTextField dllLogFileTextField;
	private JLabel originalTexturesFolderLabel;
	private JTextField originalTexturesFolderTextField;
	private JButton browseOriginalTexturesFolderButton;
	private JButton closeButton;

	/**
	 * A setting change that may fail on the settings file.
	 */
	private interface SettingChange {
		/**
		 * Receives the checkbox state after the click; onChange catches the IOException.
		 */
		void apply(boolean selected) throws IOException;
	}

	/**
	 * The services reach the listeners only through the lambdas that capture them; only uiUtils is
	 * kept as a field, for onChange and the Browse handler.
	 */
	public AdvancedSettingsDialog(AnalyticsService analyticsService, UiSettingsService uiSettingsService,
			DllSettingsService dllSettingsService, DllLogFileService dllLogFileService,
			TextureSavingService textureSavingService, TextureFoldersService textureFoldersService, UiUtils uiUtils) {
		this.uiUtils = uiUtils;

		// Must come first, because every component and contentPane are null until it runs.
		$$$setupUI$$$();
		setContentPane(contentPane);
		// Modal, so the setVisible(true) at the end blocks the constructor's caller until the
		// dialog is disposed.
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Advanced settings");

		// One try block covers all the reads: if one throws, the fields after it keep their empty
		// defaults and the dialog still opens.
		try {
			// A missing opt-out setting reads as false, so the box starts checked: no property
			// gives orElse(false), then !false gives selected.
			usageStatisticsCheckBox.setSelected(!uiSettingsService.getPropertyBoolean(ANALYTICS_OPT_OUT_PROPERTY_NAME).orElse(false));
			textureSavingCheckBox.setSelected(textureSavingService.isTextureSavingEnabled());
			modCreatorModeCheckBox.setSelected(dllSettingsService.getPropertyBoolean(MOD_CREATOR_MODE_PROPERTY_NAME).orElse(false));
			dllLogCheckBox.setSelected(dllSettingsService.getPropertyBoolean(DLL_LOG_PROPERTY_NAME).orElse(false));
			// With the shown DllLogFileServiceImpl, this read also writes a default path into the
			// DLL settings when none is stored.
			dllLogFileTextField.setText(dllLogFileService.getDllLogFilePath());
			originalTexturesFolderTextField.setText(textureFoldersService.getOriginalTexturesFolderPath());
		} catch (IOException e) {
			uiUtils.processExceptionAndContinue(e, log);
		}

		onChange(usageStatisticsCheckBox, selected -> {
			// Nothing is sent once opted out, so the opt-out event goes first and the opt-in one
			// last.
			if (selected) {
				uiSettingsService.setPropertyBoolean(ANALYTICS_OPT_OUT_PROPERTY_NAME, false);
				analyticsService.sendEvent(Event.ANALYTICS_OPT_IN);
			} else {
				analyticsService.sendEvent(Event.ANALYTICS_OPT_OUT);
				uiSettingsService.setPropertyBoolean(ANALYTICS_OPT_OUT_PROPERTY_NAME, true);
			}
		});
		// Here and in the next two handlers the setting is written before the event is sent, so a
		// write that throws skips the event.
		onChange(textureSavingCheckBox, selected -> {
			if (selected) {
				textureSavingService.enableSaving();
			} else {
				textureSavingService.disableSaving();
			}
			analyticsService.sendEvent(selected ? Event.TEXTURE_SAVING_ENABLED : Event.TEXTURE_SAVING_DISABLED);
		});
		onChange(modCreatorModeCheckBox, selected -> {
			dllSettingsService.setPropertyBoolean(MOD_CREATOR_MODE_PROPERTY_NAME, selected);
			analyticsService.sendEvent(selected ? Event.MODDER_MODE_ENABLED : Event.MODDER_MODE_DISABLED);
		});
		onChange(dllLogCheckBox, selected -> {
			dllSettingsService.setPropertyBoolean(DLL_LOG_PROPERTY_NAME, selected);
			analyticsService.sendEvent(selected ? Event.DLL_LOG_ENABLED : Event.DLL_LOG_DISABLED);
		});

		// Set once rather than on each click, because the same chooser serves every Browse.
		originalTexturesFolderFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		browseOriginalTexturesFolderButton.addActionListener(e -> {
			// Any other result, such as cancel or closing the chooser, leaves both the setting and
			// the field unchanged.
			if (originalTexturesFolderFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				try {
					// The canonical form removes "." and ".." segments, so the same folder is
					// stored in one spelling.
					String path = originalTexturesFolderFileChooser.getSelectedFile().getCanonicalPath();
					textureFoldersService.setOriginalTexturesFolderPath(path);
					// As in the main window, the field shows only a saved folder.
					originalTexturesFolderTextField.setText(path);
				} catch (IOException ex) {
					uiUtils.processExceptionAndContinue(ex, log);
				}
			}
		});
		// Disposing ends the modal wait; DISPOSE_ON_CLOSE above does the same for the window
		// frame.
		closeButton.addActionListener(e -> dispose());

		// pack sets the preferred size first, because setLocationRelativeTo(null) centers the
		// current size on the screen.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Wraps a SettingChange as an action listener that passes the checkbox's state after the
	 * click. An IOException is reported through uiUtils instead of reaching Swing's event thread.
	 */
	private void onChange(JCheckBox checkBox, SettingChange change) {
		checkBox.addActionListener(e -> {
			try {
				change.apply(checkBox.isSelected());
			} catch (IOException ex) {
				uiUtils.processExceptionAndContinue(ex, log);
			}
		});
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 */
	private void $$$setupUI$$$() {
		contentPane = new JPanel();
		// Rows 0-3 hold the checkboxes, row 4 the DLL log file, rows 5 and 6 the original textures
		// folder and row 7 the close button.
		contentPane.setLayout(new GridLayoutManager(8, 2, new Insets(10, 10, 10, 10), -1, -1));
		usageStatisticsCheckBox = new JCheckBox();
		usageStatisticsCheckBox.setText("Send anonymous usage statistics");
		// Each checkbox spans both columns of its row and is anchored left at its natural size.
		contentPane.add(usageStatisticsCheckBox, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		textureSavingCheckBox = new JCheckBox();
		textureSavingCheckBox.setText("Save original textures");
		contentPane.add(textureSavingCheckBox, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		modCreatorModeCheckBox = new JCheckBox();
		modCreatorModeCheckBox.setText("Mod creator mode");
		contentPane.add(modCreatorModeCheckBox, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		dllLogCheckBox = new JCheckBox();
		dllLogCheckBox.setText("Write the DLL log to:");
		contentPane.add(dllLogCheckBox, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		dllLogFileTextField = new JTextField();
		// Read-only: the DLL log path is shown here but not edited.
		dllLogFileTextField.setEditable(false);
		// Preferred width 300 with the default height (-1); FILL_HORIZONTAL and WANT_GROW let it
		// widen with the dialog.
		contentPane.add(dllLogFileTextField, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(300, -1), null, 0, false));
		originalTexturesFolderLabel = new JLabel();
		originalTexturesFolderLabel.setText("Original textures folder:");
		contentPane.add(originalTexturesFolderLabel, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		originalTexturesFolderTextField = new JTextField();
		// Read-only; only the Browse handler changes it, after the path is saved.
		originalTexturesFolderTextField.setEditable(false);
		// Spans one column so that the Browse button fits in column 1 of the same row.
		contentPane.add(originalTexturesFolderTextField, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(300, -1), null, 0, false));
		browseOriginalTexturesFolderButton = new JButton();
		browseOriginalTexturesFolderButton.setText("...");
		contentPane.add(browseOriginalTexturesFolderButton, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		closeButton = new JButton();
		closeButton.setText("Close");
		// Stretches across both columns of the bottom row.
		contentPane.add(closeButton, new GridConstraints(7, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		// Returns the panel that $$$setupUI$$$ builds in the constructor.
		return contentPane;
	}
}
