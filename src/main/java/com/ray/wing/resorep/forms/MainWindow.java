/*
 * Builds and runs the main Swing window that manages which applications are hooked and which
 * folder modded textures are read from. The constructor only lays out components through the
 * generated designer method; Spring then injects the services, and run() must be called after that
 * to show startup notices and checks, attach listeners and data, and display the frame. Table rows
 * are read live from HookedApplicationsService, and a selection listener copies the selected
 * executable paths into selectedApplications, which the remove button's listener consumes.
 * Settings changes go straight to the settings services, and analytics events and screen views are
 * sent at startup, when dialogs open and on exit.
 */
package com.ray.wing.resorep.forms;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.ray.wing.resorep.analytics.model.Event;
import com.ray.wing.resorep.analytics.model.ScreenView;
import com.ray.wing.resorep.analytics.service.AnalyticsService;
import com.ray.wing.resorep.model.Bitness;
import com.ray.wing.resorep.service.DllLogFileService;
import com.ray.wing.resorep.service.DllSettingsService;
import com.ray.wing.resorep.service.GlobalHookService;
import com.ray.wing.resorep.service.HookedApplicationsService;
import com.ray.wing.resorep.service.JavaBitnessChecker;
import com.ray.wing.resorep.service.ProxyDllService;
import com.ray.wing.resorep.service.TextureFoldersService;
import com.ray.wing.resorep.service.TextureSavingService;
import com.ray.wing.resorep.service.UiSettingsService;
import com.ray.wing.resorep.service.UpdateService;
import com.ray.wing.resorep.util.UiUtils;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * run() relies on the injected fields, so it only works once Spring has finished injecting this
 * bean.
 */
@Component
public class MainWindow implements Runnable {
	
	private static final Logger log = LoggerFactory.getLogger(MainWindow.class);

	/**
	 * Executable paths of the rows currently selected in the table, rebuilt from scratch on every
	 * selection change; storing paths instead of row indexes keeps removals correct while the
	 * service's list shrinks during the remove loop.
	 */
	private final List<String> selectedApplications = new ArrayList<>();

	/**
	 * Injected from the version property and used both in the window title and as the current
	 * version for the update check.
	 */
	@Value("${version}")
	private String version;

	/**
	 * Optional bean: when none exists this field stays null, and a call through it in
	 * setupGlobalHookCheckbox fails inside its catch, which leaves the hook controls disabled.
	 */
	@Autowired(required = false)
	private GlobalHookService globalHookService;
	@Autowired
	private HookedApplicationsService hookedApplicationsService;
	@Autowired
	private TextureSavingService textureSavingService;
	@Autowired
	private DllLogFileService dllLogFileService;
	@Autowired
	private ProxyDllService proxyDllService;
	@Autowired
	private TextureFoldersService textureFoldersService;
	@Autowired
	private UpdateService updateService;
	@Autowired
	private MessageSource messageSource;
	@Autowired
	private UiUtils uiUtils;
	@Autowired
	private AnalyticsService analyticsService;
	@Autowired
	private UiSettingsService uiSettingsService;
	@Autowired
	private JavaBitnessChecker javaBitnessChecker;
	@Autowired
	private DllSettingsService dllSettingsService;
	
	/**
	 * Both choosers start in the process working directory, and because the same instances are
	 * reused they reopen where the last choice was made.
	 */
	final JFileChooser applicationFileChooser = new JFileChooser(".");
	final JFileChooser moddedTexturesFolderFileChooser = new JFileChooser(".");

	/**
	 * Lower bound for the frame; pack() may still make it larger to fit the components' preferred
	 * sizes.
	 */
	private static final int MIN_WIDTH = 250;
	private static final int MIN_HEIGHT = 200;
    
	private JCheckBox globalHookCheckBox;
	private JPanel mainPanel;
	private JButton addHookedApplicationButton;
	private JButton removeHookedApplicationButton;
	private JTable applicationsToHookTable;
	private JTextField moddedTexturesFolderTextField;
	private JButton browseModdedTexturesFolderButton;
	private JButton helpButton;
	private JLabel enableGlobalHookLabel;
	private JLabel applicationsToHookLabel;
	private JLabel moddedTexturesPathLabel;
	private JButton advancedSettingsButton;	
	/**
	 * Assigned in initHookedApplicationsTable; the model keeps no copy of the data, so listeners
	 * call fireTableDataChanged on it after the service's list changes.
	 */
	private AbstractTableModel applicationsToHookTableModel;

	/**
	 * Only builds the component tree; field injection has not happened yet at this point, so
	 * listeners and data are attached later in run().
	 */
	public MainWindow() {
		$$$setupUI$$$();
	}
	
	@Override
	public void run() {
		// An IOException from any settings read or write below ends the application through
		// processExceptionAndExit; other exception types are not caught here.
		try {
			// Called before the first analytics event, so the notice about statistics appears
			// before APPLICATION_START is sent.
			showAnalyticsNotification();

			analyticsService.sendEvent(Event.APPLICATION_START);
			
			// used by Spring
			LocaleContextHolder.setLocale(new Locale("en", "US"));
			// The locale is set before these checks because their dialogs receive messageSource.
			checkForUpdate();
			checkJavaBitness();
			
			// Applied after the update and bitness dialogs, so those can appear in the default
			// look and feel; a failure only logs a warning and the default stays in use.
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				log.warn("Look and feel setup failed", e);
			}
			
			// The title key takes the version as its single argument.
			String applicationNameAndVersion = messageSource.getMessage(
					"main_window.title", new Object[] {version}, LocaleContextHolder.getLocale());
			log.info(applicationNameAndVersion);	
			
			final JFrame frame = new JFrame(applicationNameAndVersion);		
			frame.setContentPane(mainPanel);		

			helpButton.addActionListener(new HelpButtonActionListener());
			
			initHookedApplicationsTable();
			
			applicationFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			addHookedApplicationButton.addActionListener(new AddHookedApplicationsButtonListener());
			removeHookedApplicationButton.addActionListener(new RemoveHookedApplicationsButtonListener());
			
			moddedTexturesFolderFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			moddedTexturesFolderTextField.setText(textureFoldersService.getModdedTexturesFolderPath());
			
			browseModdedTexturesFolderButton.addActionListener(new ModdedTexturesFolderButtonListener());

			advancedSettingsButton.addActionListener(new AdvancedSettingsButtonListener());
			
			initMissingDllSettingsWithDeafultValues();
			
			setupExitOperation(frame);
			
			frame.setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
			// pack() sizes the frame to its preferred size, setLocationRelativeTo(null) then
			// centers it on screen, and setVisible comes last so the window appears fully set up.
			frame.pack();
			frame.setLocationRelativeTo(null);
			
			addHookedApplicationButton.requestFocus();
			
			analyticsService.sendScreenView(ScreenView.MAIN);

			frame.setVisible(true);
		} catch (IOException e) {
			uiUtils.processExceptionAndExit(e, log);
		}
	}

	/**
	 * Writes false for each of the two DLL flags only when the key is absent, so values already
	 * saved are kept. The three calls after that discard their results, so they matter only for
	 * what those services do while answering.
	 */
	private void initMissingDllSettingsWithDeafultValues() throws IOException {
		if (!dllSettingsService.getPropertyBoolean("mod_creator_mode_enabled").isPresent()) {
			dllSettingsService.setPropertyBoolean("mod_creator_mode_enabled", false);
		}
		if (!dllSettingsService.getPropertyBoolean("dll_log_enabled").isPresent()) {
			dllSettingsService.setPropertyBoolean("dll_log_enabled", false);
		}
                
		dllLogFileService.getDllLogFilePath();
		textureSavingService.isTextureSavingEnabled();
            
		textureFoldersService.getOriginalTexturesFolderPath();
	}

    /**
     * Shows the current global hook state and enables the checkbox and its label; if reading the
     * state fails for any reason, including an absent hook service, both are disabled and the
     * error is reported without exiting.
     */
    private void setupGlobalHookCheckbox() {
        try {
            globalHookCheckBox.setSelected(globalHookService.isGlobalHookEnabled());
            globalHookCheckBox.addActionListener(new GlobalHookCheckboxListener());
            globalHookCheckBox.setEnabled(true);
            enableGlobalHookLabel.setEnabled(true);
        } catch (Exception e) {
        	globalHookCheckBox.setEnabled(false);
        	enableGlobalHookLabel.setEnabled(false);
            uiUtils.processExceptionAndContinue(e, log);
        }
    }
	
	/**
	 * The flag defaults to true when it was never stored, so the notice appears on first run; it
	 * is written as false only after the modal dialog returns, so it appears once. A failed write
	 * propagates as IOException to run().
	 */
	private void showAnalyticsNotification() throws IOException {
		if (uiSettingsService.getPropertyBoolean("google-analytics.show-notification").orElse(true)) {
			String message =
				"Please note that starting from version 1.7.0 Resorep uses\n" +
				"Google Analytics to send usage statistics to Northpeak Software.\n" +
				"The data being sent is fully anonymous (no folder names too).\n" +
				"You may check what is being sent in My Documents/Resorep/ui.log file.\n" +
				"This data will be used in development of new application versions.\n" +
				"But if you don't want it you may disable statistics in the application settings.";
			
			JOptionPane.showMessageDialog(null, message, "Notification", JOptionPane.INFORMATION_MESSAGE);
			
			uiSettingsService.setPropertyBoolean("google-analytics.show-notification", false);
		}
	}
	
	/**
	 * Any failure, network or otherwise, is logged and counted as UPDATE_CHECK_FAILURE, and
	 * startup goes on. The success event is sent whenever the check completes, whether or not a
	 * newer version exists.
	 */
	private void checkForUpdate() {
		try {
			boolean isNewVersionAvailable = updateService.isNewVersionAvailable(version);
			
			analyticsService.sendEvent(Event.UPDATE_CHECK_SUCCESS);
			if (isNewVersionAvailable) {
				showUpdateDialog(updateService.getNewVersionUrl(), updateService.getNewVersionString());
			}
		} catch (Exception e) {
			analyticsService.sendEvent(Event.UPDATE_CHECK_FAILURE);
			log.error("Update check failed", e);
		}
	}
	
	/**
	 * The screen view is recorded before the dialog is constructed, and the dialog object is not
	 * kept.
	 */
	private void showUpdateDialog(String newVersionUrl, String newVersionString) {
		analyticsService.sendScreenView(ScreenView.DIALOG_UPDATE);
		new UpdateDialog(newVersionUrl, newVersionString, messageSource, uiUtils);
	}
	
	/**
	 * Both branches report the detected bitness; the 32-bit dialog is shown only while its
	 * notification setting is absent or true, and it receives uiSettingsService along with the
	 * analytics service.
	 */
	private void checkJavaBitness() throws IOException {
		if (javaBitnessChecker.is32BitJava()) {
			analyticsService.sendEvent(Event.JAVA_32_BIT_DETECTED);
			
			if (uiSettingsService.getPropertyBoolean("java-32-bit.show-notification").orElse(true)) {
				analyticsService.sendScreenView(ScreenView.DIALOG_JAVA_32_BIT);
				new Java32BitDialog(messageSource, uiUtils, analyticsService, uiSettingsService);
			}
		} else {
			analyticsService.sendEvent(Event.JAVA_64_BIT_DETECTED);
		}
	}
	
	/**
	 * DO_NOTHING_ON_CLOSE hands closing entirely to the listener below, which disposes the frame,
	 * records the normal-exit event and ends the JVM with status 0, so no other window or thread
	 * keeps the process alive.
	 */
	private void setupExitOperation(JFrame frame) {
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				frame.dispose();
				
				analyticsService.sendEvent(Event.APPLICATION_EXIT_NORMAL);
				log.info("Application exit");
				System.exit(0);
			}
		});
	}
	
    /**
     * Sorting is switched off on both columns, so view row i always matches element i of the
     * service's list, which the selection listener relies on when it indexes that list directly.
     */
    private void initHookedApplicationsTable() {
    	applicationsToHookTableModel = new ApplicationsToHookTableModel();
		applicationsToHookTable.setModel(applicationsToHookTableModel);
		applicationsToHookTable.getSelectionModel().addListSelectionListener(new ApplicationsToHookTableSelectionListener());

		TableRowSorter<AbstractTableModel> rowSorter = new TableRowSorter<>((AbstractTableModel)applicationsToHookTable.getModel());
		rowSorter.setSortable(0, false);
		rowSorter.setSortable(1, false);
		applicationsToHookTable.setRowSorter(rowSorter);
    }
    
    /**
     * Asks for an executable, then for its bitness in a separate dialog; cancelling either step
     * leaves the list unchanged. The service may reject the file with IllegalArgumentException,
     * which is reported like an I/O failure, and the table is refreshed only after a successful
     * add.
     */
    private class AddHookedApplicationsButtonListener implements ActionListener {
    	
    	@Override
        public void actionPerformed(ActionEvent actionEvent) {
            
    		int returnVal = applicationFileChooser.showOpenDialog(null);
            
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = applicationFileChooser.getSelectedFile();
                
                ChooseApplicationBitnessDialog chooseApplicationBitnessDialog = new ChooseApplicationBitnessDialog();
                chooseApplicationBitnessDialog.setLocationRelativeTo(null);
                chooseApplicationBitnessDialog.setVisible(true);
                
                Optional<Bitness> bitness = chooseApplicationBitnessDialog.getChoosenBitness();
                
                // if user cancels - nothing happens
                if (bitness.isPresent()) {
	                try {
						hookedApplicationsService.addHookedApplication(file, bitness.get());
						applicationsToHookTableModel.fireTableDataChanged();
					} catch (IOException | IllegalArgumentException e) {
						uiUtils.processExceptionAndContinue(e, log);
					}
                }
            }
        }
    }
    
    /**
     * Each selected path is removed on its own, so one failure is reported and the remaining paths
     * are still tried. The button is disabled once no hooked applications remain, and the table is
     * refreshed afterwards in every case.
     */
    private class RemoveHookedApplicationsButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			for (String application : selectedApplications) {
				try {
					hookedApplicationsService.removeHookedApplication(application);
				} catch (IOException e) {
					uiUtils.processExceptionAndContinue(e, log);
				}
			}
			
			if (hookedApplicationsService.getHookedApplications().isEmpty()) {
				removeHookedApplicationButton.setEnabled(false);
			}
			
			applicationsToHookTableModel.fireTableDataChanged();
		}    	
    }
    
    /**
     * An unsupported desktop is turned into an exception carrying the localized message so the
     * same catch reports it; a malformed URL or a browser launch failure takes the same route.
     */
    private class HelpButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				if (!Desktop.isDesktopSupported()) {
					String message = messageSource.getMessage("error.url.unable_to_open", 
							null, LocaleContextHolder.getLocale());
					throw new UnsupportedOperationException(message);
				}
				
				String helpUrl = messageSource.getMessage("main_window.help.url", 
						null, LocaleContextHolder.getLocale());
				Desktop.getDesktop().browse(new URI(helpUrl));
			} catch (Exception e) {
				uiUtils.processExceptionAndContinue(e, log);
			}
		}
    }

    /**
     * Reads straight from the service on every call instead of caching, so the table shows changes
     * only after fireTableDataChanged is called. Column 0 is the executable path and column 1 the
     * bitness value; for example row 2, column 1 returns the bitness value of the third hooked
     * application.
     */
    private class ApplicationsToHookTableModel extends AbstractTableModel {

    	private static final long serialVersionUID = 4245950757195968932L;
		@Override
		public int getRowCount() {
			return hookedApplicationsService.getHookedApplications().size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) {
				case 0: 
					return hookedApplicationsService.getHookedApplications().get(rowIndex).getExecutablePath();
				case 1: 
					return hookedApplicationsService.getHookedApplications().get(rowIndex).getBitness().getValue();
				default: 
					// Not reached by the table, which asks only for the two columns reported by
					// getColumnCount.
					return "error";
			}
		}
    	
		@Override
		public String getColumnName(int column) {
			// Headers are fixed English text, unlike the window title, which comes from
			// messageSource.
			String[] columnHeaders = {"Path", "Type"};
			return columnHeaders[column];
		}    	
    }
    
    /**
     * Rebuilds selectedApplications on every selection event. Non-contiguous selections are
     * handled by scanning from the lowest to the highest selected index and keeping only indexes
     * that are really selected: with rows 1 and 3 selected, i runs 1 to 3 and row 2 is skipped. An
     * empty selection disables the remove button.
     */
    private class ApplicationsToHookTableSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			selectedApplications.clear();
			
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();

            if (!lsm.isSelectionEmpty()) {
                removeHookedApplicationButton.setEnabled(true);  
                
            	int minIndex = lsm.getMinSelectionIndex();
            	int maxIndex = lsm.getMaxSelectionIndex();
            	            	
                for (int i = minIndex; i <= maxIndex; i++) {
                	if (lsm.isSelectedIndex(i)) {
	                	selectedApplications.add(
	                			hookedApplicationsService.getHookedApplications().get(i).getExecutablePath());
                	}
                }
            } else {
            	removeHookedApplicationButton.setEnabled(false);              	
            }
		}
    
    }
    
    /**
     * The canonical path is stored, so relative or dotted paths are resolved first; the text field
     * is updated only after the service accepts the path, so it shows only a saved folder.
     */
    private class ModdedTexturesFolderButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
    		int returnVal = moddedTexturesFolderFileChooser.showOpenDialog(null);
            
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File moddedTexturesFolder = moddedTexturesFolderFileChooser.getSelectedFile();
                
                try {
                	String path = moddedTexturesFolder.getCanonicalPath();

                	textureFoldersService.setModdedTexturesFolderPath(path);
                	
                	moddedTexturesFolderTextField.setText(path);
                } catch (IOException e) {
					uiUtils.processExceptionAndContinue(e, log);
				}
            }			
		}
    }
    
    /**
     * Follows the checkbox's new state: selected enables the hook, cleared disables it; a failure
     * in either direction is reported without changing the checkbox back.
     */
    private class GlobalHookCheckboxListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            if (globalHookCheckBox.isSelected()) {
                try {
                    globalHookService.enableHook();
                } catch (Exception e) {
                    uiUtils.processExceptionAndContinue(e, log);
                }
            } else {
                try {
                    globalHookService.disableHook();
                } catch (Exception e) {
                    uiUtils.processExceptionAndContinue(e, log);
                }
            }
        }
    }

    /**
     * Records the screen view, then builds the settings dialog with the settings, log, texture and
     * folder services; nothing from the dialog is read back here.
     */
    private class AdvancedSettingsButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			analyticsService.sendScreenView(ScreenView.ADVANCED_SETTINGS);
			
			new AdvancedSettingsDialog(analyticsService, uiSettingsService, dllSettingsService, 
			dllLogFileService, textureSavingService, textureFoldersService, uiUtils);
		}
    }
    
    /**
     * Method generated by IntelliJ IDEA GUI Designer
     */
    private void $$$setupUI$$$() {
        // Grid of 8 rows by 6 columns: rows 0 and 7 hold 10-pixel vertical spacers, columns 0 and
        // 5 hold 10-pixel margins, row 2 holds the table across columns 1 to 4, row 3 the add and
        // remove buttons, rows 4 and 5 the texture folder label, field and browse button, and row
        // 6 the advanced settings and help buttons.
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(8, 6, new Insets(0, 0, 0, 0), -1, -1));
        final JScrollPane scrollPane1 = new JScrollPane();
        // The table's scroll pane is the component allowed to grow in both directions, so it takes
        // most of the extra space when the window is enlarged.
        mainPanel.add(scrollPane1, new GridConstraints(2, 1, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        applicationsToHookTable = new JTable();
        applicationsToHookTable.setCellSelectionEnabled(false);
        applicationsToHookTable.setColumnSelectionAllowed(false);
        applicationsToHookTable.setRowSelectionAllowed(true);
        applicationsToHookTable.setShowVerticalLines(true);
        applicationsToHookTable.putClientProperty("Table.isFileList", Boolean.FALSE);
        scrollPane1.setViewportView(applicationsToHookTable);
        applicationsToHookLabel = new JLabel();
        applicationsToHookLabel.setText("Applications to hook:");
        mainPanel.add(applicationsToHookLabel, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(10, -1), new Dimension(10, -1), new Dimension(10, -1), 0, false));
        final Spacer spacer2 = new Spacer();
        // The fixed 20-pixel spacer in column 1 indents the labels in column 2 relative to the
        // table, which starts in column 1.
        mainPanel.add(spacer2, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(20, -1), new Dimension(20, -1), new Dimension(20, -1), 0, false));
        final Spacer spacer3 = new Spacer();
        mainPanel.add(spacer3, new GridConstraints(1, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(10, -1), new Dimension(10, -1), new Dimension(10, -1), 0, false));
        final Spacer spacer4 = new Spacer();
        mainPanel.add(spacer4, new GridConstraints(0, 0, 1, 6, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 10), new Dimension(-1, 10), new Dimension(-1, 10), 0, false));
        final Spacer spacer5 = new Spacer();
        mainPanel.add(spacer5, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
        final Spacer spacer6 = new Spacer();
        mainPanel.add(spacer6, new GridConstraints(7, 0, 1, 6, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 10), new Dimension(-1, 10), new Dimension(-1, 10), 0, false));
        moddedTexturesPathLabel = new JLabel();
        moddedTexturesPathLabel.setText("Modded textures folder:");
        mainPanel.add(moddedTexturesPathLabel, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        moddedTexturesFolderTextField = new JTextField();
        // Not editable, so the folder changes only through the browse button, which also saves it.
        moddedTexturesFolderTextField.setEditable(false);
        mainPanel.add(moddedTexturesFolderTextField, new GridConstraints(5, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        browseModdedTexturesFolderButton = new JButton();
        browseModdedTexturesFolderButton.setText("...");
        mainPanel.add(browseModdedTexturesFolderButton, new GridConstraints(5, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel1, new GridConstraints(3, 1, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        removeHookedApplicationButton = new JButton();
        // Starts disabled; the table selection listener enables it once rows are selected.
        removeHookedApplicationButton.setEnabled(false);
        removeHookedApplicationButton.setText("Remove selected");
        panel1.add(removeHookedApplicationButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        addHookedApplicationButton = new JButton();
        addHookedApplicationButton.setText("Add application");
        panel1.add(addHookedApplicationButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        advancedSettingsButton = new JButton();
        advancedSettingsButton.setText("Advanced settings");
        mainPanel.add(advancedSettingsButton, new GridConstraints(6, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        helpButton = new JButton();
        // The icon is loaded from the classpath root, so the image has to be packaged with the
        // application.
        helpButton.setIcon(new ImageIcon(getClass().getResource("/question20.png")));
        helpButton.setIconTextGap(4);
        helpButton.setMargin(new Insets(0, 0, 0, 0));
        helpButton.setText("");
        helpButton.setToolTipText("Help");
        mainPanel.add(helpButton, new GridConstraints(6, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    }
    
    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel that run() installs as the frame's content pane.
        return mainPanel;
    }
    
}
