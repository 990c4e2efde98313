/*
 * Shows the stored client computers in a read-only table inside an application-modal dialog and
 * lets the user add, edit, delete, reorder and discover them. Each action goes through the
 * ComputerRepository and then calls refreshTable, which rebuilds the table from the repository's
 * findAllComputers list. Table row i and the repository list entry i are assumed to describe the
 * same client, so every handler turns a selected row index into a client by indexing such a list.
 * Reordering swaps the stored position numbers of the selected client and its neighbour, then
 * saves both. The constructor builds the whole window, fills the table, and only then shows it.
 */
package application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

import communication.MessageSender;
import manager.AppPaths;
import manager.ComputerRepository;
import serialisation.Ordinateur;

/**
 * Dialog listing client computers, with action buttons grouped in titled panels to the right of
 * the table.
 */
public class Clients_Gestion extends JDialog
{
private static final long serialVersionUID = 1L;

/**
 * Snapshot of the client list taken by the last refreshTable call, in table row order; the Haut
 * and Bas handlers index it by selected row.
 */
private ArrayList<Ordinateur> _oalOrdinateurs;
private AppPaths _oGestionOS;
/**
 * Repository used for every read and write of clients; it is final, so it is assigned exactly once
 * in the constructor, before the first refreshTable call.
 */
private final ComputerRepository _oGestionConfigurationClientSql;

private JButton jButtonAjouter;
private JButton jButtonBas;
private JButton jButtonFermer;
private JButton jButtonHaut;
private JButton jButtonModifier;
private JButton jButtonRechercher;
private JButton jButtonSupprimer;
private JPanel jPanel1;
private JPanel jPanel2;
private JPanel jPanel3;
private JPanel jPanel4;
private JPanel jPanel5;
private JScrollPane jScrollPane1;
private JTable jTable1;

/**
 * Builds and lays out all components, wires the button handlers, loads the look and feel and
 * icons, fills the table, and finally shows the dialog.
 */
public Clients_Gestion()
	{
	jPanel1 = new JPanel();
	jButtonAjouter = new JButton();
	jButtonModifier = new JButton();
	jButtonSupprimer = new JButton();
	jPanel2 = new JPanel();
	jScrollPane1 = new JScrollPane();
	jTable1 = new JTable();
	jPanel3 = new JPanel();
	jButtonHaut = new JButton();
	jButtonBas = new JButton();
	jPanel4 = new JPanel();
	jButtonRechercher = new JButton();
	jPanel5 = new JPanel();
	jButtonFermer = new JButton();

	// The window cross does nothing by itself; WindowCloseHandler catches the close request and
	// routes it through fermerFenetre.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	setTitle("MinorityScreen - Gestion des clients");
	// Application-modal, so while the dialog is visible the other windows of the application are
	// blocked.
	setModalityType(ModalityType.APPLICATION_MODAL);
	setResizable(false);

	jPanel1.setBorder(BorderFactory.createTitledBorder("Actions"));
	jPanel1.setName(""); // NOI18N

	jButtonAjouter.setText("Ajouter");
	jButtonAjouter.setHorizontalAlignment(SwingConstants.LEADING);
	jButtonAjouter.addActionListener(new ActionListener()
		{
		public final void actionPerformed(ActionEvent evt)
			{
			//Exécution différée sur le thread graphique
			SwingUtilities.invokeLater(new Runnable()
				{
				public final void run()
					{
					// Id 0 is passed for a new client, whereas Modifier passes the selected
					// client's id; the table is reloaded once the constructor call returns.
					new Clients_Formulaire(0, null);
					refreshTable();
					}
				});
			}
		});

	jButtonModifier.setText("Modifier");
	jButtonModifier.setHorizontalAlignment(SwingConstants.LEADING);
	jButtonModifier.addActionListener(new ActionListener()
		{
		public final void actionPerformed(ActionEvent evt)
			{
			int intIndiceTableau = -1;
			
			// Returns -1 when no row is selected, which leads to the error message below.
			intIndiceTableau = jTable1.getSelectedRow();

			if (intIndiceTableau >= 0)
				{
				// A fresh list is read here rather than the cached _oalOrdinateurs; the row index
				// only matches if the repository still returns clients in the order the table was
				// filled.
				ArrayList<Ordinateur> oalOrdinateurs = _oGestionConfigurationClientSql.findAllComputers();

				//finall pour que oClient puisse être réutilisable dans le run
				if (intIndiceTableau < oalOrdinateurs.size()) {
					// Only the id is captured, so the form opened later in invokeLater receives a
					// plain final int, not the table row.
					final int oClient = oalOrdinateurs.get(intIndiceTableau).getId();
					//Exécution différée sur le thread graphique
					SwingUtilities.invokeLater(new Runnable()
						{
						public final void run()
							{
							new Clients_Formulaire(oClient, null);
							refreshTable();
							}
						});
					}
				}
			else
				{
				JOptionPane.showMessageDialog(null, "Veuillez sélectionner le client à modifier.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

	jButtonSupprimer.setText("Supprimer");
	jButtonSupprimer.setHorizontalAlignment(SwingConstants.LEADING);
	jButtonSupprimer.addActionListener(new ActionListener()
		{
		public final void actionPerformed(ActionEvent evt)
			{
			int intIndiceTableau = -1;
			
			intIndiceTableau = jTable1.getSelectedRow();

			if (intIndiceTableau >= 0)
				{
				// The size check below ignores a selection whose row no longer exists in the
				// freshly read list.
				ArrayList<Ordinateur> oalOrdinateurs = _oGestionConfigurationClientSql.findAllComputers();

				if (oalOrdinateurs.size() > intIndiceTableau) {
					
					// The id is read before the confirmation dialog, so the deletion targets the
					// client that was selected when the button was pressed.
					int nIDSelection = oalOrdinateurs.get(intIndiceTableau).getId();

					// Deletes and reloads only on YES; NO or closing the confirmation leaves the
					// data unchanged.
					if (JOptionPane.showConfirmDialog(null, "Etes-vous sûr de vouloir supprimer le client \""+oalOrdinateurs.get(intIndiceTableau).getNom()+"\" ?", "Fermer la fenêtre", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
						{
					    _oGestionConfigurationClientSql.deleteById(nIDSelection);
						refreshTable();
						}
				}
				}
			else
				{
				JOptionPane.showMessageDialog(null, "Veuillez sélectionner le client à modifier.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

	GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
	jPanel1.setLayout(jPanel1Layout);
	jPanel1Layout.setHorizontalGroup(
		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(jButtonSupprimer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jButtonModifier, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jButtonAjouter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addContainerGap())
		);
	jPanel1Layout.setVerticalGroup(
		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jButtonAjouter, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
			.addGap(18, 18, 18)
			.addComponent(jButtonModifier, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
			.addGap(18, 18, 18)
			.addComponent(jButtonSupprimer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

	jPanel2.setBorder(BorderFactory.createTitledBorder("Liste des clients"));

	// Model with five columns and no rows; refreshTable fills it with name, IP, port, bar position
	// text and confirmation flag.
	jTable1.setModel(new DefaultTableModel(
		new Object [][] {},
		new String[] {
			"Nom", "Ip", "Port", "Favoris", "Confirmation"
		}
		)
		{
		// Column classes used by JTable to choose renderers: Port is shown as an Integer, and
		// Confirmation as a Boolean, which the default renderer draws as a checkbox.
		Class[] types = new Class [] {
			String.class, String.class, Integer.class, String.class, Boolean.class
		};
		// Every column is read-only, so the table is only changed through refreshTable and the
		// move handlers.
		boolean[] canEdit = new boolean [] {
			false, false, false, false, false
		};

		public Class getColumnClass(int columnIndex)
			{
			return types [columnIndex];
			}

		public boolean isCellEditable(int rowIndex, int columnIndex)
			{
			return canEdit [columnIndex];
			}
		});
	// Keystrokes go to the cell editor when editing starts, though with every cell read-only this
	// has no editing effect.
	jTable1.setSurrendersFocusOnKeystroke(true);
	// Column reordering is disabled, so column indices stay fixed in the order the model declares
	// them.
	jTable1.getTableHeader().setReorderingAllowed(false);
	jScrollPane1.setViewportView(jTable1);

	GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
	jPanel2.setLayout(jPanel2Layout);
	jPanel2Layout.setHorizontalGroup(
		jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel2Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 630, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	jPanel2Layout.setVerticalGroup(
		jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel2Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jScrollPane1)
			.addContainerGap())
		);

	jPanel3.setBorder(BorderFactory.createTitledBorder("Position"));

	jButtonHaut.setText("Haut");
	jButtonHaut.setHorizontalAlignment(SwingConstants.LEADING);
	
	//Déplacement de la ligne sélectionnée vers le haut
	jButtonHaut.addActionListener(new ActionListener()
		{
		public final void actionPerformed(ActionEvent evt)
			{
			final DefaultTableModel tm = ((DefaultTableModel)jTable1.getModel());
		    // Only the first selected row is used; refreshTable sets single selection, so normally
		    // there is at most one.
		    int[] nSelections = jTable1.getSelectedRows();
		    Ordinateur oClientModif1, oClientModif2;

		    //Contrôle mini de la selection
		    if (nSelections.length>0 && (nSelections[0]-1)>=0)
		    	{
		    	int nPositionModif1, nPositionModif2;

		    	// The client is taken from the cached list, whose order matches the table rows set
		    	// by the last refreshTable.
		    	oClientModif1 = _oalOrdinateurs.get(nSelections[0]);
		    	nPositionModif1 = oClientModif1.getPosition();
		    	// The neighbour is looked up by stored position rather than by row; for example a
		    	// client at position 5 fetches the client stored at position 4.
		    	oClientModif2 = _oGestionConfigurationClientSql.findByPosition(nPositionModif1 - 1);
		    	nPositionModif2 = oClientModif1.getPosition() - 1;

		    	//Si les deux clients sont valides
		    	if ((oClientModif1.getId() > 0) && (oClientModif2.getId() > 0))
		    		{
				    // Moves the row in the view and keeps it selected at its new index;
				    // refreshTable below rebuilds the rows anyway from the saved data.
				    tm.moveRow(nSelections[0], nSelections[0], nSelections[0] - 1);
				    jTable1.setRowSelectionInterval(nSelections[0] - 1, nSelections[0] - 1);

				    // Swap trace: client at 5 gets 4, and the neighbour at 4 gets 4 + 1 = 5; both
				    // are then saved.
				    oClientModif1.setPosition(nPositionModif2);
				    oClientModif2.setPosition(oClientModif2.getPosition() + 1);
				    // Both saves are needed, otherwise two clients would share a position after
				    // the first write.
				    _oGestionConfigurationClientSql.save(oClientModif1);
				    _oGestionConfigurationClientSql.save(oClientModif2);
		    		}

		    	//Actualisation du tableau
				refreshTable();
		    	}
			}
		});

	jButtonBas.setText("Bas");
	jButtonBas.setHorizontalAlignment(SwingConstants.LEADING);

	//Déplacement de la ligne sélectionnée vers le bas
	jButtonBas.addActionListener(new ActionListener()
		{
		public final void actionPerformed(ActionEvent evt)
			{
			final DefaultTableModel tm = ((DefaultTableModel)jTable1.getModel());
		    int[] nSelections = jTable1.getSelectedRows();
		    Ordinateur oClientModif1, oClientModif2;

		    //Contrôle mini de la selection
		    if (nSelections.length>0 && (nSelections[0]+1)<=(jTable1.getRowCount()-1))
		    	{
		    	int nPositionModif1, nPositionModif2;

		    	// Same lookup as Haut, but the guard above requires a row below the selection:
		    	// with 4 rows, row 3 fails because 3 + 1 is not at most 3.
		    	oClientModif1 = _oalOrdinateurs.get(nSelections[0]);
		    	nPositionModif1 = oClientModif1.getPosition();
		    	// The neighbour is the client stored one position higher; for example position 5
		    	// looks up position 6.
		    	oClientModif2 = _oGestionConfigurationClientSql.findByPosition(nPositionModif1 + 1);
		    	nPositionModif2 = oClientModif1.getPosition() + 1;

		    	//Si les deux clients sont valides
		    	if ((oClientModif1.getId() > 0) && (oClientModif2.getId() > 0))
		    		{
				    // Mirrors the Haut move in the opposite direction.
				    tm.moveRow(nSelections[0], nSelections[0], nSelections[0] + 1);
				    jTable1.setRowSelectionInterval(nSelections[0] + 1, nSelections[0] + 1);

				    // Swap trace: client at 5 gets 6, and the neighbour at 6 gets 6 - 1 = 5.
				    oClientModif1.setPosition(nPositionModif2);
				    oClientModif2.setPosition(oClientModif2.getPosition() - 1);
				    _oGestionConfigurationClientSql.save(oClientModif1);
				    _oGestionConfigurationClientSql.save(oClientModif2);
		    		}

		    	//Actualisation du tableau
				refreshTable();
		    	}
			}
		});

	GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
	jPanel3.setLayout(jPanel3Layout);
	jPanel3Layout.setHorizontalGroup(
		jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel3Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jButtonHaut, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jButtonBas, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addContainerGap())
		);
	jPanel3Layout.setVerticalGroup(
		jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel3Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jButtonHaut, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
			.addGap(18, 18, 18)
			.addComponent(jButtonBas, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

	jPanel4.setBorder(BorderFactory.createTitledBorder("Découverte Réseau"));

	jButtonRechercher.setText("Rechercher");
	jButtonRechercher.setHorizontalAlignment(SwingConstants.LEADING);
	jButtonRechercher.setMaximumSize(new java.awt.Dimension(49, 23));
	jButtonRechercher.setMinimumSize(new java.awt.Dimension(49, 23));
	jButtonRechercher.setPreferredSize(new java.awt.Dimension(49, 23));
	jButtonRechercher.addActionListener(new ActionListener()
		{
		public final void actionPerformed(ActionEvent evt)
			{
			//Exécution différée sur le thread graphique
			SwingUtilities.invokeLater(new Runnable()
				{
				public final void run()
					{
					// Opens the network discovery dialog, then reloads the table when the
					// constructor returns, so any clients it stored are listed.
					new Clients_DecouverteReseau();
					refreshTable();
					}
				});
			}
		});

	GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
	jPanel4.setLayout(jPanel4Layout);
	jPanel4Layout.setHorizontalGroup(
		jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel4Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jButtonRechercher, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	jPanel4Layout.setVerticalGroup(
		jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel4Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jButtonRechercher, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

	jPanel5.setBorder(BorderFactory.createTitledBorder("Fenêtre"));

	jButtonFermer.setText("Fermer");
	jButtonFermer.setHorizontalAlignment(SwingConstants.LEADING);
	jButtonFermer.setMaximumSize(new java.awt.Dimension(49, 23));
	jButtonFermer.setMinimumSize(new java.awt.Dimension(49, 23));
	jButtonFermer.setPreferredSize(new java.awt.Dimension(49, 23));
	jButtonFermer.addActionListener(new ActionListener()
		{
		public final void actionPerformed(ActionEvent evt)
			{
			// Same path as the window cross, so both ways of closing end in fermerFenetre.
			fermerFenetre();
			}
		});

	GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
	jPanel5.setLayout(jPanel5Layout);
	jPanel5Layout.setHorizontalGroup(
		jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel5Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jButtonFermer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	jPanel5Layout.setVerticalGroup(
		jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel5Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jButtonFermer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

	GroupLayout layout = new GroupLayout(getContentPane());
	getContentPane().setLayout(layout);
	layout.setHorizontalGroup(
		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addContainerGap())
		);
	layout.setVerticalGroup(
		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
				.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(layout.createSequentialGroup()
					.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

	//Mise à la taille optimale
	pack();

	//Bouton Ajouter activé par défaut
	getRootPane().setDefaultButton(jButtonAjouter);

	//Accéde aux variables dossiers
	_oGestionOS = new AppPaths();
	//Chager les icones
	try
		{
		// Switches to the system look and feel after pack and refreshes this component tree; if it
		// throws, the empty catches skip the icon, centring and close-operation steps that follow
		// in this block.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		SwingUtilities.updateComponentTreeUI(this);
		// Window icons come from MessageSender, and the button icons below are loaded by file name
		// through the same helper.
		setIconImages(MessageSender.loadIcons());
		setLocationRelativeTo(getParent());
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		}
	catch (ClassNotFoundException ex)
		{
		}
	catch (InstantiationException ex)
		{
		}
	catch (IllegalAccessException ex)
		{
		}
	catch (UnsupportedLookAndFeelException ex)
		{
		}

	jButtonAjouter.setIcon(MessageSender.loadOilIcon("bouton_ajouter_edit-add-3.png"));
	jButtonModifier.setIcon(MessageSender.loadOilIcon("bouton_modifier_edit-3.png"));
	jButtonSupprimer.setIcon(MessageSender.loadOilIcon("bouton_supprimer_edit-delete-3.png"));
	jButtonHaut.setIcon(MessageSender.loadOilIcon("bouton_haut_go-up-2.png"));
	jButtonBas.setIcon(MessageSender.loadOilIcon("bouton_bas_go-down-2.png"));
	jButtonRechercher.setIcon(MessageSender.loadOilIcon("bouton_recherche_mail-find.png"));
	jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));

	//Instanciation de la classe de gestion des clients
	_oGestionConfigurationClientSql = new ComputerRepository();
	//Rempli le tableau et fait la liste des utilisateurs
	refreshTable();

	//Boutton Fermer
	addWindowListener(new Clients_Gestion.WindowCloseHandler());
	// Must be last, after the repository exists and the table is filled; for a modal dialog this
	// call blocks until the dialog is disposed.
	setVisible(true);
	}

/**
 * Empties the model, rereads all clients into _oalOrdinateurs, and adds one row per client in list
 * order, which keeps row index and list index aligned.
 */
private void refreshTable()
	{
	DefaultTableModel dm = (DefaultTableModel)jTable1.getModel();
	// Single selection keeps the move handlers, which read only the first selected row,
	// unambiguous.
	jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	int rowCount = dm.getRowCount();

	//Vide le tableau
	for (int i = rowCount; i > 0; i--)
		{
		// Removes rows from the last one down, so each index removed still exists; with 3 rows it
		// removes 2, then 1, then 0.
		dm.removeRow(i - 1);
		}

	_oalOrdinateurs = _oGestionConfigurationClientSql.findAllComputers();

	//Remplit le tableau
	for (Ordinateur oClient : _oalOrdinateurs)
		{
		String sPosition = "";
		// Bar position -1 shows "Gauche" and 1 shows "Droite", each followed by the bar number;
		// any other value leaves the Favoris cell empty.
		switch (oClient.getBarrePosition())
			{
			case -1:
				{
				sPosition = "Gauche " + oClient.getBarreNumero();
				break;
				}
			case 1:
				{
				sPosition = "Droite " + oClient.getBarreNumero();
				break;
				}
			}

		//Client confirmé
		boolean confirmed = false;
		// Any confirmation value above 0 counts as confirmed; 0 or a negative value shows an
		// unchecked box.
		if (oClient.getConfirmation() > 0)
			{
			confirmed = true;
			}
		
		// Values must follow the column order Nom, Ip, Port, Favoris, Confirmation declared in the
		// model.
		dm.addRow(new Object[] {
				oClient.getNom(),
				oClient.getIP(),
				oClient.getPort(),
				sPosition,
				confirmed
				});
		}
	}
	
//Fermeture de la fenêtre
public void fermerFenetre()
	{
	// Releases the dialog; for this modal dialog that also lets the setVisible call at the end of
	// the constructor return.
	dispose();
	}

//Class WindowCloseHandler
//Ferme la fenêtre lors d'un clic sur la croix
final class WindowCloseHandler extends WindowAdapter
	{
	//Fermer
	//Dans le cas ou on clique sur la croix de fermeture
	public final void windowClosing(WindowEvent e)
		{
		// The adapter's own windowClosing does nothing; the close itself is done by fermerFenetre.
		super.windowClosing(e);
		fermerFenetre();
		}
	}
}
