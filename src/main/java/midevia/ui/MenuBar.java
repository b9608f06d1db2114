/*
 * Builds the application's menu bar from four menus, added left to right as File, Facets,
 * Evaluation and Help. Each getter creates its menu and items on the first call, keeps them in
 * fields and returns the cached menu on later calls. Items are wired in three ways: through the
 * shared MenuBarEventHandler, which dispatches on the event source; through actions fetched from
 * ActionMap; or through inline listeners and actions. The owner frame is the parent of every
 * dialog opened here and is disposed on exit.
 */
package midevia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.ui.actions.ActionMap;
import midevia.ui.dialog.AboutDialog;
import midevia.ui.dialog.FileChooser;

public class MenuBar extends JMenuBar {
	private static final long serialVersionUID = -1525355330377251544L;
	/**
	 * Parent window for the About dialog and the session file choosers, and the frame disposed
	 * before the process exits.
	 */
	private JFrame m_Owner;
	/**
	 * Shared listener for the items registered with it (exit, About and start evaluation); other
	 * items run their own actions.
	 */
	public final MenuBarEventHandler m_EventHandler = new MenuBarEventHandler();

	JMenu m_fileMenu;
	JMenuItem m_fileExitMenuItem;
	JMenuItem m_saveSessionMenuItem;
	JMenuItem m_loadSessionMenuItem;
	
	JMenu m_evaluationMenu;
	JMenuItem m_startEvaluationMenuItem;
	
	JMenu m_facetsMenu;
	JMenuItem m_addFacetItem; 
	JMenuItem m_exportFacetItem;
	JMenuItem m_deleteFacetItem;
	JMenuItem m_firstLoadItem;
	JMenuItem m_deleteAllFacetsItem;
	JMenuItem m_defaultSizeItem;
	
	JMenu m_helpMenu;
	JMenuItem m_heatMapGenerator;
	JMenuItem m_helpAboutMenuItem;

	/**
	 * The getters also create the item fields that the event handler compares sources against, so
	 * those fields stay null until these calls run.
	 */
	public MenuBar(JFrame window) {
		this.m_Owner = window;
		add(getFileMenu());
		add(getFacetMenu());
		add(getEvaluationMenu());
		add(getHelpMenu());
	}
	
	/**
	 * 
	 * class MenuBarEventHandler
	 */
	private class MenuBarEventHandler implements ActionListener {

		/**
		 * 
		 * @param e
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Sources are matched by reference against the item fields; an event from any other
			// component matches no branch and is ignored.
			Object source = e.getSource();
			if (source == m_fileExitMenuItem) {
				fileExitActionPerformed();
			} else if (source == m_helpAboutMenuItem) {
				helpAboutActionPerformed();
			} else if (source == m_addFacetItem) {
				addFacetActionPerformed();
			} else if (source == m_deleteFacetItem) {
				deleteFacetActionPerformed();
			} else if (source == m_startEvaluationMenuItem) {
				startEvaluationActionPerformed();
			}

		}

	}
	
	/**
	 * facet menu
	 * @return
	 */
	public JMenu getFacetMenu() {
		// Builds the menu once; repeated calls return the same instance without adding duplicate
		// items.
		if (m_facetsMenu == null) {
			m_facetsMenu = new JMenu(Resources.getString("menu.facets"));
			m_facetsMenu.setMnemonic('F');
			m_addFacetItem = new JMenuItem(Resources.getString("menu.facets.new"));
			m_addFacetItem.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Logs the menu use first, then hands the original event to the shared
					// new-facet action.
					EvaluationManager.getInstance().log(Resources.getString("eval.menu.newFacet"));
					ActionMap.getAction(ActionMap.NEWFACET).actionPerformed(e);
				}
			});
			m_addFacetItem.setText(Resources.getString("menu.facets.new"));
			
			m_exportFacetItem = new JMenuItem(Resources.getString("menu.facets.export"));
			// setAction copies the action's properties, including its name as the item text, so
			// the next line restores the resource label.
			m_exportFacetItem.setAction(ActionMap.getAction(ActionMap.SCREENSHOTACTION));
			m_exportFacetItem.setText(Resources.getString("menu.facets.export"));
			
			m_deleteFacetItem = new JMenuItem(Resources.getString("menu.facets.delete"));
			m_deleteFacetItem.setAction(ActionMap.getAction(ActionMap.DELETEFACET));
			m_deleteFacetItem.setText(Resources.getString("menu.facets.delete"));
			
			m_defaultSizeItem = new JMenuItem(Resources.getString("menu.facets.defaultSize"));
			m_defaultSizeItem.setAction(ActionMap.getAction(ActionMap.DEFAULTSIZEACTION));
			m_defaultSizeItem.setText(Resources.getString("menu.facets.defaultSize"));
			
			m_facetsMenu.add(m_addFacetItem);
			m_facetsMenu.add(m_exportFacetItem);
			m_facetsMenu.add(m_defaultSizeItem);
			m_facetsMenu.add(m_deleteFacetItem);
		}
		return m_facetsMenu;
	}
	
	/**
	 * help menu
	 * @return
	 */
	@Override
	public JMenu getHelpMenu() {
		if (m_helpMenu == null) {
			m_helpMenu = new JMenu(Resources.getString("menu.help"));
			m_helpMenu.setMnemonic('H');
			m_helpAboutMenuItem = new JMenuItem(Resources.getString("menu.about"));
			m_helpAboutMenuItem.addActionListener(m_EventHandler);
			
			m_heatMapGenerator = new JMenuItem("test");
			m_heatMapGenerator.setAction(ActionMap.getAction(ActionMap.HEATMAP));
			m_heatMapGenerator.setText("test");
			m_helpMenu.add(m_helpAboutMenuItem);
		}
		return m_helpMenu;
	}

	/**
	 * 
	 * @return m_evaluationMenu
	 */
	public JMenu getEvaluationMenu() {
		if (m_evaluationMenu == null) {
			m_evaluationMenu = new JMenu(Resources.getString("menu.evaluation"));
			m_evaluationMenu.setMnemonic('E');
			m_startEvaluationMenuItem = new JMenuItem(Resources.getString("menu.evaluation.start"));
			m_startEvaluationMenuItem.addActionListener(m_EventHandler);
			m_evaluationMenu.add(m_startEvaluationMenuItem);
		}
		return m_evaluationMenu;
	}
	
	/**
	 * 
	 * @return jMenu
	 */
	public JMenu getFileMenu() {
		if (m_fileMenu == null) {
			m_fileMenu = new JMenu(Resources.getString("menu.file"));
			m_fileMenu.setMnemonic('D');
			m_fileExitMenuItem = new JMenuItem(Resources.getString("menu.exit"));
			m_fileExitMenuItem.addActionListener(m_EventHandler);
			m_firstLoadItem = new JMenuItem(Resources.getString("menu.facets.firstLoad"));
			m_firstLoadItem.setAction(ActionMap.getAction(ActionMap.FIRSTLOAD));
			m_firstLoadItem.setText(Resources.getString("menu.facets.firstLoad"));
			
			// Created without text because setAction and the following setText supply the label.
			m_deleteAllFacetsItem = new JMenuItem();
			m_deleteAllFacetsItem.setAction(ActionMap.getAction(ActionMap.DELETEALLFACETS));
			m_deleteAllFacetsItem.setText(Resources.getString("menu.facets.deleteAllFacets"));
			
			// This constructor text is replaced by the AbstractAction's name, taken from the
			// bundle, once setAction runs.
			m_loadSessionMenuItem = new JMenuItem("lade Session");
			m_loadSessionMenuItem.setAction(new AbstractAction(Resources.getString("menu.loadSession")) {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					FileChooser fc = new FileChooser("settings");
					fc.setFilter(".xml");
					// openFileDialog returns either a path or ERR_NO_FILE_SELECTED; the check
					// compares references, so it detects the no-selection case when the chooser
					// returns that same constant object.
					String result = fc.openFileDialog(m_Owner);
					if(result!= FileChooser.ERR_NO_FILE_SELECTED)
					MideVia.getInstance().loadSession(result);
				}
			});
			
			m_saveSessionMenuItem = new JMenuItem("speichere Session");
			m_saveSessionMenuItem.setAction(new AbstractAction(Resources.getString("menu.saveSession")) {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					FileChooser fc = new FileChooser("settings");
					fc.setFilter(".xml");
					String result = fc.showSaveDialog(m_Owner);
					// The builder starts with the chosen path, and ".xml" is appended only when
					// the path contains no ".xml" anywhere; for example "s1" becomes "s1.xml",
					// while "s1.xml" is saved unchanged.
					StringBuilder sb = new StringBuilder();
					sb.append(result);
					if(result!= FileChooser.ERR_NO_FILE_SELECTED) {
						if(!result.contains(".xml"))
							sb.append(".xml");
						MideVia.getInstance().saveSession(sb.toString());
					}
				}
			});
			
			
			// Menu order is first load, load session, save session, delete all facets, a
			// separator, then exit.
			m_fileMenu.add(m_firstLoadItem);
			m_fileMenu.add(m_loadSessionMenuItem);
			m_fileMenu.add(m_saveSessionMenuItem);
			m_fileMenu.add(m_deleteAllFacetsItem);
			m_fileMenu.addSeparator();
			m_fileMenu.add(m_fileExitMenuItem);
		}
		return m_fileMenu;
	}

	/**
	 * fileExitActionPerformed
	 */
	private void fileExitActionPerformed() {
		// Logs first so the exit is recorded, then disposes the frame, and System.exit(0) ends the
		// JVM even if other windows or threads are still running.
		EvaluationManager.getInstance().log(Resources.getString("eval.menu.exit"));
		m_Owner.dispose();
		System.exit(0);
	}

	/**
	 * helpAboutActionPerformed
	 */
	private void helpAboutActionPerformed() {
		// Logging happens before setVisible so the event is recorded before the dialog is shown.
		AboutDialog dialog = new AboutDialog(m_Owner);
		EvaluationManager.getInstance().log(Resources.getString("eval.menu.helpOpened"));
		dialog.setVisible(true);
	}
	
	/**
	 * startEvaluationActionPerformed
	 */
	private void startEvaluationActionPerformed() {
		// Delegates straight to the MideVia singleton without logging, unlike the exit and About
		// handlers.
		MideVia.getInstance().startEvaluation();
	}
	
	/**
	 * addFacetActionPerformed
	 */
	private void addFacetActionPerformed() {
		
	}
	
	/**
	 * deleteFacetActionPerformed
	 */
	private void deleteFacetActionPerformed() {
		
	}
}
