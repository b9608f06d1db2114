/*
 * Builds the Swing menu bar for an evaluation window and routes menu clicks to the evaluation and
 * application singletons. The constructor installs only the session-group and session menus. The
 * help, evaluation and file menus are built lazily by public getters and cached in fields, so each
 * getter creates its menu once. Most items share one listener that dispatches on the event source,
 * while each session entry gets its own listener that carries its session. Load and save items use
 * inline actions that open a file dialog against the owner frame.
 */
package midevia.ui.evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.evaluation.session.EvaluationSession;
import midevia.ui.Resources;
import midevia.ui.actions.ActionMap;
import midevia.ui.dialog.AboutDialog;
import midevia.ui.dialog.FileChooser;

public class EvaluationMenuBar extends JMenuBar
{

	private static final long serialVersionUID = -1525355330377251544L;

	/**
	 * Owner frame that parents the dialogs, and that the exit item disposes.
	 */
	private JFrame m_Owner;
	
	public EvaluationMenuBar(JFrame window)
	{
		m_Owner = window;
		this.add(getSessionGroupMenu());
		this.add(getSessionMenu());
	}
	
	/**
	 * This field initializer runs before the constructor body, so the handler already exists when
	 * the constructor's menu builders register it.
	 */
	public final MenuBarEventHandler m_EventHandler = new MenuBarEventHandler();
	 /**
	  * Dispatches by reference identity against the item fields. An item that was never built
	  * stays null and so can never match, because an event always has a source.
	  */
	 private class MenuBarEventHandler implements ActionListener {
         public void actionPerformed(ActionEvent e) {
             Object source = e.getSource();
             if (source == m_fileExitMenuItem) {
                 fileExitActionPerformed();
             } else if (source == m_helpAboutMenuItem) {
                 helpAboutActionPerformed();
             } else if (source == m_startSessionGroupItem) {
                 startNewEvaluationSession();
             }  else if (source == m_deleteFacetItem) {
                 deleteFacetActionPerformed();
             }  else if (source == m_startEvaluationMenuItem) {
                 MideVia.getInstance().startEvaluation();
             }  
         }
     }
	
	 
	 
	 JMenu m_fileMenu;
	 JMenuItem m_fileExitMenuItem;
	 JMenuItem m_saveSessionMenuItem;
	 JMenuItem m_loadSessionMenuItem;
	 JMenuItem m_firstLoadItem;
	 JMenuItem m_deleteAllFacetsItem;
	 
	 JMenu m_SessionGroupMenu;
	 JMenuItem m_startSessionGroupItem;
	 
	 JMenuItem m_loadsubSession;
	 
	 JMenu m_SessionMenu;
	 
	 JMenu m_startSubSessionExecution1;
	 JMenu m_startSubSessionExecution2;
	 
	 JMenu m_evaluationMenu;
	 JMenuItem m_startEvaluationMenuItem;
	 
	 JMenu m_facetsMenu;
	 JMenuItem m_addFacetItem;
	 JMenuItem m_deleteFacetItem;
	 JMenu m_helpMenu;
	 JMenuItem m_heatMapGenerator;
	 JMenuItem m_helpAboutMenuItem;
	 
	/**
	 * Lazily creates the menu with a single item that opens the new-session-group dialog through
	 * the shared handler.
	 */
	private JMenu getSessionGroupMenu() {
		
		if (m_SessionGroupMenu == null)
		{
			m_SessionGroupMenu = new JMenu(Resources.getString("evalframe.menu.SessionGroup"));
			
			m_startSessionGroupItem = new JMenuItem(Resources.getString("evalframe.menu.startNewSessionGroup"));
			m_startSessionGroupItem.addActionListener(m_EventHandler);
			
			m_SessionGroupMenu.add(m_startSessionGroupItem);
		}
		return m_SessionGroupMenu;
		
	}

	
	/**
	 * Takes a snapshot of the current group's sessions on the first call only. Later calls return
	 * the cached menu, so sessions added afterwards do not appear.
	 */
	private JMenu getSessionMenu() {
		
		if (m_SessionMenu == null)
		{
			m_SessionMenu = new JMenu(Resources.getString("evalframe.menu.Session"));
			
			m_SessionMenu.setEnabled(true);
			
			ArrayList<EvaluationSession> sessionList = EvaluationManager.getInstance().getSessionGroup().getSessionList();
			if (sessionList.size() > 0)
			{
				Iterator<EvaluationSession> itr = sessionList.iterator();
				while (itr.hasNext())
				{
					EvaluationSession aSession = itr.next();
					if (aSession != null)
					{
						// The label comes from the session's toString, and null entries in the
						// list are skipped.
						JMenuItem aItem = new JMenuItem( aSession.toString());
						// A separate listener per item binds the click to this exact session
						// object.
						EvaluationSessionAction aAction = new EvaluationSessionAction();
						aAction.setEvaluationSession(aSession);
						aItem.addActionListener(aAction);
						
						m_SessionMenu.add(aItem);
					}	
				}
			}
			else
			{
				// With an empty list the menu stays visible but disabled, since there is nothing
				// to start.
				m_SessionMenu.setEnabled(false);
			}
			

			
		}
		return m_SessionMenu;
		
	}
	
	
    public JMenu getHelpMenu() {
        if (m_helpMenu == null) {
            m_helpMenu = new JMenu(Resources.getString("menu.help"));
            m_helpMenu.setMnemonic('H');

            m_helpAboutMenuItem = new JMenuItem(Resources.getString("menu.about"));
            m_helpAboutMenuItem.addActionListener(m_EventHandler);
            
        	m_heatMapGenerator =  new JMenuItem("test");
        	// setAction replaces the item's text with the action's name, so the text is set again
        	// afterwards.
        	m_heatMapGenerator.setAction(ActionMap.getAction(ActionMap.HEATMAP));
        	m_heatMapGenerator.setText("test");

            m_helpMenu.add(m_helpAboutMenuItem);

        }

        return m_helpMenu;
    }
	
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

	public JMenu getFileMenu() {
		if (m_fileMenu == null) {
			m_fileMenu = new JMenu(Resources.getString("menu.file"));
			// Mnemonics are the keys that open each menu with Alt.
			m_fileMenu.setMnemonic('D');

			m_fileExitMenuItem = new JMenuItem(Resources.getString("menu.exit"));
			m_fileExitMenuItem.addActionListener(m_EventHandler);

			m_firstLoadItem = new JMenuItem(Resources.getString("menu.facets.firstLoad"));
			m_firstLoadItem.setAction(ActionMap.getAction(ActionMap.FIRSTLOAD));
			// Set again after setAction, which would otherwise show the action's own name.
			m_firstLoadItem.setText(Resources.getString("menu.facets.firstLoad"));
			
			m_deleteAllFacetsItem = new JMenuItem();
			m_deleteAllFacetsItem.setAction(ActionMap.getAction(ActionMap.DELETEALLFACETS));
			m_deleteAllFacetsItem.setText(Resources.getString("menu.facets.deleteAllFacets"));
			
			
			m_loadSessionMenuItem = new JMenuItem("lade Session");
			// The text passed to the constructor is replaced by this action's resource name once
			// setAction runs.
			m_loadSessionMenuItem.setAction(new AbstractAction(Resources.getString("menu.loadSession"))
			{
				public void actionPerformed(ActionEvent e)
				{
					FileChooser fc = new FileChooser("settings");
					fc.setFilter(".xml");
					String result = fc.openFileDialog(m_Owner);
					// The loader is called only when the dialog result differs from the
					// no-selection marker.
					if(result != FileChooser.ERR_NO_FILE_SELECTED)
					{
						MideVia.getInstance().loadSession(result);
					}
				}
			});
			
			m_saveSessionMenuItem = new JMenuItem("speichere Session");
			m_saveSessionMenuItem.setAction(new AbstractAction(Resources.getString("menu.saveSession"))
			{
				public void actionPerformed(ActionEvent e)
				{
					FileChooser fc = new FileChooser("settings");
					fc.setFilter(".xml");
					String result = fc.showSaveDialog(m_Owner);
					// Builds the final path from the dialog result.
					StringBuilder sb = new StringBuilder();
					sb.append(result);
					
					if(result != FileChooser.ERR_NO_FILE_SELECTED)
					{								
						// Default filentension
						if (!result.contains(".xml"))
						{
							sb.append(".xml");
						}
						
						MideVia.getInstance().saveSession(sb.toString());
					}
					

				}
			});
			
			
			m_fileMenu.add(m_firstLoadItem);
			m_fileMenu.add(m_loadSessionMenuItem);
			m_fileMenu.add(m_saveSessionMenuItem);
			m_fileMenu.add(m_deleteAllFacetsItem);
			
			// Keeps the exit item apart from the load and save items.
			m_fileMenu.addSeparator();
			
			m_fileMenu.add(m_fileExitMenuItem);
		}

		return m_fileMenu;
	}

	/**
	 * Logs the exit first, then closes the owner frame with dispose.
	 */
	private void fileExitActionPerformed() {
		EvaluationManager.getInstance().log(Resources.getString("eval.menu.exit"));
		m_Owner.dispose();
	}


	/**
	 * Builds the dialog, logs the opening, then shows the dialog.
	 */
	private void helpAboutActionPerformed() {
		AboutDialog dialog = new AboutDialog(m_Owner);
		EvaluationManager.getInstance().log(Resources.getString("eval.menu.helpOpened"));
		dialog.setVisible(true);	
	}

	private void addFacetActionPerformed() {
	}
	
	private void deleteFacetActionPerformed() {
	}
	
		
	/**
	 * Opens the dialog for creating a new session group, parented to the owner frame.
	 */
	private void startNewEvaluationSession() {
		NewEvaluationSessionGroupDialog dialog = new NewEvaluationSessionGroupDialog(m_Owner);
		dialog.showDialog();
	}

	/**
	 * Each instance holds one session, and setEvaluationSession must be called before the item is
	 * clicked. Otherwise the manager receives null.
	 */
	private class EvaluationSessionAction implements ActionListener
	{
		EvaluationSession mEvaluationSession;
		public void setEvaluationSession(EvaluationSession aEvaluationSession) 
		{
			mEvaluationSession = aEvaluationSession;
		}

		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			EvaluationManager.getInstance().startEvaluationSession(mEvaluationSession);
		}
		
	}
	
}
