/*
 * Shows a frame listing every computer returned by ComputerRepository and acts on the rows the
 * user picks, in one of two modes fixed at construction. In favourites mode one row is saved into
 * a bar slot and the MinorityScreen window is then asked to reinitialise its clients. In message
 * mode the payload goes through MessageSender to each picked computer, after an optional
 * per-computer confirmation. refreshClientList fills the table and five parallel lists in the same
 * order, so a selected row index looks up id, name, IP, port and confirmation flag; the frame
 * disposes itself once the action has run.
 */
package application;

import communication.MessageSender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

import manager.AppPaths;
import manager.ComputerRepository;

import serialisation.Ordinateur;

public class Clients_Selection extends JFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for viType: 1 allows one row and saves it as a favourite, 2 allows several rows and
	 * sends them a message; any other value keeps the default label and makes the select button
	 * only close the window.
	 */
	public static final int viTypeClientFavoris = 1;
	public static final int viTypeClientMessage = 2;
	/**
	 * Values for viMode, choosing sendUrl, sendFile or sendText for the payload in message mode.
	 */
	public static final int viModeURL = 1;
	public static final int viModeFichier = 2;
	public static final int viModePressePapier = 3;
	
	private JLabel jLabelSelection;
	private JButton jButtonFermer;
	private JButton jButtonSelectionner;
	private JScrollPane jScrollPane1;
	private JTable jTable1;

	private AppPaths _oGestionOS;
	private MinorityScreen _omsFenetre;
	private final int _viType;
	/**
	 * Bar slot cleared and then assigned to the chosen computer in favourites mode; unused in
	 * message mode.
	 */
	private final int _viBarrePosition;
	private final int _viBarreNumero;
	/**
	 * Payload handed to the send method picked by _viMode, also shown abbreviated in confirmation
	 * prompts.
	 */
	private final int _viMode;
	private final String _osDonnees;
	private final ComputerRepository _oGestionConfigurationClientSql;
	/**
	 * Parallel lists filled by refreshClientList with one entry per table row in row order, so a
	 * row index from jTable1 reads the matching computer's fields without another query.
	 */
	private final ArrayList<Integer> _oalLstIdClient;
	private final ArrayList<String> _oalLstNomClient;
	private final ArrayList<String> _oalLstIpClient;
	private final ArrayList<Integer> _oalLstPortClient;
	private final ArrayList<Integer> _oalLstConfirmationClient;

	public Clients_Selection(final int viType, MinorityScreen omsFenetre, final int viBarrePosition,
			final int viBarreNumero, final int viMode, final String osDonnees) {
		
		// Components must exist before the look and feel is applied and before refreshClientList
		// fills jTable1's model.
		initComponents();
		_oGestionOS = new AppPaths();
		// A failed look-and-feel change is swallowed, which also skips the icons and placement
		// below it in the same block; the close operation is already set by initComponents.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
			setIconImages(MessageSender.loadIcons());
			// A top-level frame has no parent, so this centres the window on the screen.
			setLocationRelativeTo(getParent());
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e){}
		
		jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));
		jButtonSelectionner.setIcon(MessageSender.loadOilIcon("bouton_ok_dialog-accept.png"));

		_viType = viType;
		_omsFenetre = omsFenetre;
		_viBarrePosition = viBarrePosition;
		_viBarreNumero = viBarreNumero;
		_viMode = viMode;
		_osDonnees = osDonnees;
		_oGestionConfigurationClientSql = new ComputerRepository();
		_oalLstIdClient = new ArrayList<>();
		_oalLstNomClient = new ArrayList<>();
		_oalLstIpClient = new ArrayList<>();
		_oalLstPortClient = new ArrayList<>();
		_oalLstConfirmationClient = new ArrayList<>();
		// Must run after the repository and the lists above are created, since it fills both.
		refreshClientList();

		// Single selection in favourites mode matches the handler, which reads only the first
		// selected index anyway.
		switch (_viType) {
		case viTypeClientFavoris:
			jLabelSelection.setText("Sélectionnez le client favoris : ");
			jTable1.setRowSelectionAllowed(true);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			break;
		case viTypeClientMessage:
			jLabelSelection.setText("Sélectionnez le ou les clients destinataires du message : ");
			jTable1.setRowSelectionAllowed(true);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			break;
		default:
			break;
		}
		
		setVisible(true);
	}

	/**
	 * Empties the table model, then appends one row and one entry in each parallel list per
	 * computer, keeping list index equal to row index; the model declares only the Nom column, so
	 * only the name is shown.
	 */
	private void refreshClientList() {

		DefaultTableModel dtmListClient = (DefaultTableModel) jTable1.getModel();
		int rc = dtmListClient.getRowCount();
		// Removing from the end keeps the remaining indices valid; with three rows it removes 2,
		// then 1, then 0.
		while (rc > 0) {
			dtmListClient.removeRow(rc - 1);
			rc--;
		}

		for (Ordinateur ordinateur : _oGestionConfigurationClientSql.findAllComputers()) {
			dtmListClient.addRow(new Object[] { ordinateur.getNom(), ordinateur.getIP(), ordinateur.getPort() });
			_oalLstIdClient.add(ordinateur.getId());
			_oalLstNomClient.add(ordinateur.getNom());
			_oalLstIpClient.add(ordinateur.getIP());
			_oalLstPortClient.add(ordinateur.getPort());
			_oalLstConfirmationClient.add(ordinateur.getConfirmation());
		}
	}
	
	public void fermerFenetre() {
		dispose();
	}

	private void initComponents() {
		this.jLabelSelection = new JLabel();
		this.jButtonFermer = new JButton();
		this.jButtonSelectionner = new JButton();
		this.jScrollPane1 = new JScrollPane();
		this.jTable1 = new JTable();

		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle("MinorityScreen");
		this.setFocusable(false);
		this.setResizable(false);

		this.jLabelSelection.setText("Sélection");

		this.jButtonFermer.setText("Annuler");
		this.jButtonFermer.setFocusable(false);
		this.jButtonFermer.setHorizontalAlignment(SwingConstants.LEADING);
		this.jButtonFermer.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				fermerFenetre();
			}
		});

		this.jButtonSelectionner.setText("Sélectionner");
		this.jButtonSelectionner.setFocusable(false);
		this.jButtonSelectionner.setHorizontalAlignment(SwingConstants.LEADING);
		this.jButtonSelectionner.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				int[] i;
				// getSelectedRows returns view indices; no sorter is installed here, so they equal
				// model indices and therefore parallel-list indices. An empty selection shows an
				// error and keeps the window open.
				if ((i = jTable1.getSelectedRows()).length > 0) {
					switch (_viType) {
					case viTypeClientFavoris:		
						// clearBarre runs on the slot before the chosen computer is saved with it,
						// and initComponents-side state of the main window is reinitialised only
						// after the save.
						_oGestionConfigurationClientSql.clearBarre(_viBarrePosition, _viBarreNumero);
						// Only the first selected row is used, reloaded from the repository by its
						// stored id.
						int iId = _oalLstIdClient.get(i[0]);
						Ordinateur ordinateur = _oGestionConfigurationClientSql.findById(iId);
						ordinateur.setBarreActif(1);
						ordinateur.setBarrePosition(_viBarrePosition);
						ordinateur.setBarreNumero(_viBarreNumero);
						_oGestionConfigurationClientSql.save(ordinateur);

						_omsFenetre.initClientsSuivantConfig();	
						break;
					case viTypeClientMessage:
						// Collects every selected recipient first, so each send can be given the
						// list of the others.
						ArrayList<Ordinateur> alListeClients = new ArrayList<>();
						int x = 0;
				        while(x < i.length){
				        	alListeClients.add(new Ordinateur("", _oalLstIpClient.get(i[x]), _oalLstPortClient.get(i[x])));	
				        	x++;
				        }
						
						// Hides the selection frame while the confirmation dialogs and sends run;
						// it is disposed after the loop.
						setVisible(false);

				        x = 0;
				        while(x < i.length){
				        	ordinateur = new Ordinateur("", _oalLstIpClient.get(i[x]), _oalLstPortClient.get(i[x]));
				        	boolean bEnvoyerMessage = true;
							// A positive confirmation flag asks before sending to this computer;
							// answering No skips only this one. Example: rows 0 and 2 picked with
							// flags 0 and 1 send to row 0 at once and prompt for row 2.
							if(_oalLstConfirmationClient.get(i[x]) > 0){
								if (JOptionPane.showConfirmDialog(null, "Confirmez-vous l'envoi du message ci-dessous à "+_oalLstIpClient.get(i[x])+" ("+_oalLstNomClient.get(i[x])+") ?\nMessage : \n"+MessageSender.abbreviate(_osDonnees), "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
									bEnvoyerMessage = true;
								}else{
									bEnvoyerMessage = false;
								}
							}
							if(bEnvoyerMessage){
								// Copy of all recipients with one entry equal to the current
								// target removed, as decided by Ordinateur.equals, passed to
								// MessageSender beside the target.
								ArrayList<Ordinateur> tmp = new ArrayList<>();
								tmp.addAll(alListeClients);
								tmp.remove(ordinateur);
								MessageSender oMessageSender = new MessageSender(ordinateur, tmp);
								// A mode outside 1 to 3 matches no case and nothing is sent.
								switch (_viMode) {
									case Clients_Selection.viModeURL:
										oMessageSender.sendUrl(_osDonnees);
										break;
									case Clients_Selection.viModeFichier:						
										oMessageSender.sendFile(_osDonnees);
										break;
									case Clients_Selection.viModePressePapier:
										oMessageSender.sendText(_osDonnees);
										break;
								}
							}
							x++;
						}
				        break;
					default:
						break;
					}
					// Reached in every mode once rows are selected, including when every send was
					// declined.
					fermerFenetre();
				}else{
					JOptionPane.showMessageDialog(null, "Aucun client sélectionné.", "MinorityScreen - Erreur", 
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// One non-editable String column; both arrays are indexed by column, so adding a column
		// means extending both.
		this.jTable1.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] {},
				new String[] {"Nom"}
				) {
			private Class[] columnClasses = {String.class};
			private boolean[] columnEditable = {false};    
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public Class getColumnClass(int columnIndex) {
				return columnClasses[columnIndex];
			}
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return columnEditable[columnIndex];
			}
		});
		this.jScrollPane1.setViewportView(this.jTable1);

		GroupLayout layout = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(this.jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 364, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.jLabelSelection)
								.addGroup(layout.createSequentialGroup()
										.addComponent(this.jButtonFermer, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(this.jButtonSelectionner, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addContainerGap())
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.jLabelSelection)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(this.jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(this.jButtonFermer, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.jButtonSelectionner, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap())
				);

		this.pack();
		// Enter triggers Sélectionner.
		getRootPane().setDefaultButton(jButtonSelectionner);	
	}

}
