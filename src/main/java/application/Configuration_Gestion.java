/*
 * Shows a modal settings dialog for the application: the constructor builds and lays out a panel
 * for the received-files folder and a panel of option checkboxes, fills them from a new
 * Configuration, then shows the window. On "Enregistrer", sauvegardeConfigPrincipale copies each
 * checkbox into another new Configuration as "oui" or "non", checks that the folder exists, and
 * saves only if it does; the dialog closes only after a successful save. "Fermer" and the
 * title-bar close button both go through fermerFenetre, which disposes the dialog without saving.
 * The constructor also asks ScreenLayout whether dual-screen handling is possible, and it enables
 * the dual-screen checkbox only when that check succeeds. Because the dialog is application-modal
 * and the constructor ends with setVisible(true), the constructor returns only after the dialog
 * has been disposed.
 */
package application;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileSystemView;

import communication.MessageSender;
import manager.AppPaths;
import manager.ComputerRepository;
import manager.Configuration;
import manager.ScreenLayout;

/**
 * Between loading and saving, the settings exist only as the checkbox states and the path field
 * text. The dialog keeps no other copy, so what is saved is exactly what the widgets show.
 */
public class Configuration_Gestion extends JDialog {

	private static final long serialVersionUID = 1L;
	private AppPaths _oGestionOS;
	private final ComputerRepository _oGestionConfigurationClientSql;
	/**
	 * Holds the value returned by ScreenLayout.getScreenLayout() when that value is positive, and
	 * -1 otherwise. It is assigned once in the constructor. Only a value greater than 0 enables
	 * the dual-screen checkbox.
	 */
	private final int _viActivationPossibleDualScreen;
	private JButton jButtonEnregistrer;
	private JButton jButtonFermer;
	private JButton jButtonModifierChemin;
	private JCheckBox jCheckBoxActivationArborescenceFichiersRecus;
	private JCheckBox jCheckBoxActivationDemarrage;
	private JCheckBox jCheckBoxActivationGestionDualScreen;
	private JCheckBox jCheckBoxActivationHistoriqueMessagesLien;
	private JCheckBox jCheckBoxActivationHistoriqueMessagesTexte;
	private JCheckBox jCheckBoxActivationNotifications;
	private JCheckBox jCheckBoxModeSilencieux;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel16;
	/**
	 * This field holds the folder path that is checked and saved. After the stored value is
	 * loaded, the only code that changes it is the "Modifier" chooser listener.
	 */
	private JTextField jTextFieldCheminFichiersRecus;

	/**
	 * Création de la fenêtre de gestion de l'application
	 */
	public Configuration_Gestion() {
		// All widgets are created before any layout code runs, because the GroupLayout groups
		// below refer to them directly.
		jPanel16 = new JPanel();
		jCheckBoxModeSilencieux = new JCheckBox();
		jCheckBoxActivationHistoriqueMessagesLien = new JCheckBox();
		jCheckBoxActivationGestionDualScreen = new JCheckBox();
		jCheckBoxActivationDemarrage = new JCheckBox();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jCheckBoxActivationHistoriqueMessagesTexte = new JCheckBox();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jCheckBoxActivationArborescenceFichiersRecus = new JCheckBox();
		jCheckBoxActivationNotifications = new JCheckBox();
		jLabel8 = new JLabel();
		jButtonEnregistrer = new JButton();
		jButtonFermer = new JButton();
		jPanel1 = new JPanel();
		jTextFieldCheminFichiersRecus = new JTextField();
		jButtonModifierChemin = new JButton();
		jLabel1 = new JLabel();
		
		// Configuration de la fenêtre
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("MinorityScreen - Gestion de l'application");
		// Application modality blocks input to the application's other windows. It also makes the
		// setVisible(true) call at the end of the constructor block until the dialog is disposed.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setResizable(false);

		jPanel16.setBorder(BorderFactory.createTitledBorder("Options"));
		jPanel16.setPreferredSize(new Dimension(350, 97));

		jCheckBoxModeSilencieux.setText("Mode silencieux");
		jCheckBoxModeSilencieux.setFocusable(false);

		jCheckBoxActivationHistoriqueMessagesLien.setText("Activer l'historisation des liens");
		jCheckBoxActivationHistoriqueMessagesLien.setFocusable(false);

		jCheckBoxActivationGestionDualScreen.setText("Activer la gestion du DualScreen");
		// The checkbox starts disabled and unselected. Nothing selects it unless dual screen is
		// found possible later, so on other machines it is saved as "non".
		jCheckBoxActivationGestionDualScreen.setEnabled(false);
		jCheckBoxActivationGestionDualScreen.setFocusable(false);

		jCheckBoxActivationDemarrage.setText("Activation automatique");
		jCheckBoxActivationDemarrage.setFocusable(false);

		jLabel2.setText("Au lancement du programme, la fenêtre principale ne s'affiche pas si MinorityScreen est déjà configuré.");

		jLabel3.setText("Permet d'utiliser MinorityScreen sur deux écrans.");

		jLabel4.setText("Désactive le focus de la fenêtre affichée lors de la réception d'un message.");

		jLabel5.setText("Enregistre les 50 derniers liens reçus en mémoire.");

		jCheckBoxActivationHistoriqueMessagesTexte.setText("Activer l'historisation des messages");
		jCheckBoxActivationHistoriqueMessagesTexte.setFocusable(false);

		jLabel6.setText("Enregistre les 50 derniers messages (texte) reçus en mémoire.");

		jLabel7.setText("Enregistre les fichiers reçus dans des sous-répertoires année/mois (AAAA/MM/)");

		jCheckBoxActivationArborescenceFichiersRecus.setText("Activer l'enregistrement des fichiers reçus en arborescence");
		jCheckBoxActivationArborescenceFichiersRecus.setFocusable(false);

		// Unlike the other option checkboxes, this one is left focusable, so it can receive
		// keyboard focus.
		jCheckBoxActivationNotifications.setText("Activer les notifications");

		jLabel8.setText("Affiche une notification lors de la réception d'un message.");

		// Agencement des composants
		GroupLayout jPanel16Layout = new GroupLayout(this.jPanel16);
		this.jPanel16.setLayout(jPanel16Layout);
		// Horizontally, the checkboxes form one leading-aligned column that stretches up to
		// Short.MAX_VALUE. The description labels sit in nested sequential groups with a 21-pixel
		// leading gap, so they appear indented under the checkboxes.
		jPanel16Layout.setHorizontalGroup(
				jPanel16Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel16Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel16Layout.createSequentialGroup()
										.addComponent(jCheckBoxActivationDemarrage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGap(14, 14, 14)
								)
								.addGroup(Alignment.TRAILING, jPanel16Layout.createSequentialGroup()		
										.addComponent(jCheckBoxModeSilencieux, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addContainerGap()
								)
								.addComponent(jCheckBoxActivationArborescenceFichiersRecus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(Alignment.TRAILING, jPanel16Layout.createSequentialGroup()
										.addComponent(this.jCheckBoxActivationHistoriqueMessagesTexte, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addContainerGap()
								)
								.addComponent(this.jCheckBoxActivationGestionDualScreen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(this.jCheckBoxActivationHistoriqueMessagesLien, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(jPanel16Layout.createSequentialGroup()
										.addGap(21, 21, 21)
										.addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
												.addGroup(jPanel16Layout.createSequentialGroup()			
														.addComponent(this.jLabel4)
														.addGap(0, 0, Short.MAX_VALUE)
												)
												.addGroup(jPanel16Layout.createSequentialGroup()			
														.addComponent(this.jLabel3)
														.addGap(36, 36, 36)
												)
												.addGroup(jPanel16Layout.createSequentialGroup()			
														.addComponent(this.jLabel7)
														.addGap(0, 175, Short.MAX_VALUE)
												)
										)
								)
								.addGroup(jPanel16Layout.createSequentialGroup()
										.addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
												.addComponent(this.jCheckBoxActivationNotifications)
												.addGroup(jPanel16Layout.createSequentialGroup()
														.addGap(21, 21, 21)
														.addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
																.addComponent(this.jLabel2)
																.addComponent(this.jLabel6)
																.addComponent(this.jLabel5)
																.addComponent(this.jLabel8)
														)
												)
										)
										.addGap(0, 0, Short.MAX_VALUE)
								)
						)
				)
				);
		// The vertical group alone fixes the top-to-bottom order, which differs from the
		// horizontal grouping. Each checkbox is followed by its label after an unrelated-style
		// gap, and then by an 18-pixel gap before the next option.
		jPanel16Layout.setVerticalGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel16Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.jCheckBoxActivationDemarrage)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(this.jLabel2)
						.addGap(18, 18, 18)
						.addComponent(this.jCheckBoxModeSilencieux)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(this.jLabel4)
						.addGap(18, 18, 18)
						.addComponent(this.jCheckBoxActivationNotifications)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(this.jLabel8)
						.addGap(18, 18, 18)
						.addComponent(this.jCheckBoxActivationHistoriqueMessagesLien)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(this.jLabel5)
						.addGap(18, 18, 18)
						.addComponent(this.jCheckBoxActivationHistoriqueMessagesTexte)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(this.jLabel6)
						.addGap(18, 18, 18)
						.addComponent(this.jCheckBoxActivationGestionDualScreen)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(this.jLabel3)
						.addGap(18, 18, 18)
						.addComponent(this.jCheckBoxActivationArborescenceFichiersRecus)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(this.jLabel7)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				)
				);

		// Bouton enregistrer les réglages
		jButtonEnregistrer.setText("Enregistrer");
		// With leading alignment, the icon set later and the text start at the leading edge of the
		// fixed 140-pixel button.
		jButtonEnregistrer.setHorizontalAlignment(SwingConstants.LEADING);
		// The dialog closes only if saving reports success. When the folder is invalid, it stays
		// open with the user's edits intact, so the path can be corrected.
		jButtonEnregistrer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (sauvegardeConfigPrincipale())
				{
					fermerFenetre();
				}
			}
		});

		// Bouton fermer la fenêtre
		jButtonFermer.setText("Fermer");
		jButtonFermer.setHorizontalAlignment(SwingConstants.LEADING);
		// Closes without writing anything, so every change made since the dialog opened is
		// discarded.
		jButtonFermer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				fermerFenetre();
			}
		});

		jPanel1.setBorder(BorderFactory.createTitledBorder("Paramétrage général"));

		// The field is read-only and not focusable, so the path cannot be typed in; it can only be
		// picked with the chooser.
		jTextFieldCheminFichiersRecus.setEditable(false);
		jTextFieldCheminFichiersRecus.setFocusable(false);

		jButtonModifierChemin.setText("Modifier");
		jButtonModifierChemin.setFocusable(false);
		jButtonModifierChemin.setHorizontalAlignment(SwingConstants.LEADING);
		// Opens a folder chooser and copies the chosen absolute path into the field. Cancelling
		// the chooser leaves the field unchanged.
		jButtonModifierChemin.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {		
				// POPUP : Choix du répertoire de stockage
				JFileChooser oFileChooser; // On déclare l'objet JFileChooser
				// On récupère le répertoire personnel de l'utilisateur courant.
				File oDocuments = FileSystemView.getFileSystemView().getHomeDirectory();

				// The chooser starts in the home directory reported by FileSystemView.
				oFileChooser = new JFileChooser(oDocuments);
				// Restricting selection to directories means the result is a folder, not a file,
				// although it is checked again when saving.
				oFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); // Sélection des répertoires uniquement
				oFileChooser.setDialogTitle("Sélection du répertoire");

				// On lance le JFileChooser
				int returnVal = oFileChooser.showOpenDialog(Configuration_Gestion.this);

				// Evenement clic sur le bouton "Ouvrir"
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// On récupère le répertoire et son chemin, suivi du séparateur de fichiers
					String sChemin = oFileChooser.getSelectedFile().getAbsolutePath() + System.getProperty("file.separator");
					// The platform file separator is appended to the path. For example, choosing
					// /home/u/Recus on a Unix system puts "/home/u/Recus/" into the field.
					jTextFieldCheminFichiersRecus.setText(sChemin);
				}
			}
		});	

		jLabel1.setText("Répertoire de stockage des fichiers reçus :");

		// Agencement des composants
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The path field takes all spare width, while the "Modifier" button is fixed at 140
		// pixels. The label sits on its own row above them.
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(this.jTextFieldCheminFichiersRecus)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(this.jButtonModifierChemin, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
								)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(this.jLabel1)
										.addGap(0, 0, Short.MAX_VALUE)
								)
						)
						.addContainerGap()
				)
				);
		// The inner parallel group is created non-resizable. The button's maximum size is
		// unbounded, so it stretches to the group's height, which the 35-pixel text field sets,
		// and the two controls line up.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.jLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jButtonModifierChemin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)           
								.addComponent(this.jTextFieldCheminFichiersRecus, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				)
				);

		// Agencement des composants
		GroupLayout layout = new GroupLayout(getContentPane());
		this.getContentPane().setLayout(layout);
		// Both panels stretch to the dialog width, and the options panel prefers 594 pixels.
		// Fermer sits at the left and Enregistrer at the right, with a flexible gap between them.
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.TRAILING)
								.addComponent(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)          
								.addComponent(this.jPanel16, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 594, Short.MAX_VALUE)           
								.addGroup(Alignment.LEADING, layout.createSequentialGroup()
										.addComponent(this.jButtonFermer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(this.jButtonEnregistrer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
								)
						)
						.addContainerGap()
				)
				);
		// The options panel height is pinned at 457 pixels, because its minimum and maximum are
		// both its preferred size. The two buttons are fixed at 35 pixels tall, below a flexible
		// gap.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.jPanel16, GroupLayout.PREFERRED_SIZE, 457, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(this.jButtonFermer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.jButtonEnregistrer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						)
						.addContainerGap()
				)
				);

		// pack sizes the window from the layouts above. Since the dialog is not resizable, this
		// becomes its final size.
		pack();

		// Gestion du bouton ENTER
		this.getRootPane().setDefaultButton(this.jButtonEnregistrer);
		
		// On initialise la classe paramètre de l'OS
		_oGestionOS = new AppPaths();
		
		// On applique le thème du System
		try { 
			// UIManager.setLookAndFeel changes the look and feel for the whole application, not
			// just this window. updateComponentTreeUI then re-applies it to this dialog's
			// components, which already exist.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
			// If setLookAndFeel throws one of the caught exceptions, the rest of this try block is
			// skipped. The dialog then keeps its default look, gets no window icons and is not
			// centred.
			this.setIconImages(MessageSender.loadIcons());

			// Centrage de la fenêtre par rapport à la fenêtre parente
			this.setLocationRelativeTo(getParent());
			this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {}

		// Chargement des icônes internes
		this.jButtonModifierChemin.setIcon(MessageSender.loadOilIcon("bouton_modifier_edit-3.png"));
		this.jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));
		this.jButtonEnregistrer.setIcon(MessageSender.loadOilIcon("bouton_ok_dialog-accept.png"));
		
		// On initialise la gestion de la configuration client
		_oGestionConfigurationClientSql = new ComputerRepository();

		// On détermine si la gestion du DualScreen est possible
		GraphicsConfiguration gc = this.getGraphicsConfiguration();
		// The first argument is the checkbox's current state, which is still unselected at this
		// point because nothing has selected it yet.
		ScreenLayout oDualScreen = new ScreenLayout(this.jCheckBoxActivationGestionDualScreen.isSelected(), 1, 1, gc);

		int iTest = oDualScreen.getScreenLayout();
		// A positive result is kept, and anything else becomes -1. For example, a result of 0
		// stores -1, which leaves the dual-screen checkbox disabled.
		if (iTest > 0)
			this._viActivationPossibleDualScreen = oDualScreen.getScreenLayout();
		else
			this._viActivationPossibleDualScreen = -1;

		// On récupère les réglages dans la classe Configuration.
		Configuration param_local;
		// Every option below is checked only when its stored value equals exactly "oui". Any other
		// string, including "Oui" or "non", leaves the box unchecked.
		param_local = new Configuration();

		// On coche la case activation démarrage si c'est défini dans le fichier de configuration
		if (param_local.getStartupActive().equals("oui")){
			this.jCheckBoxActivationDemarrage.setSelected(true);
		}else{	
			this.jCheckBoxActivationDemarrage.setSelected(false);
		}

		// On coche la case mode silencieux si c'est défini dans le fichier de configuration
		if (param_local.getSilentMode().equals("oui")){
			this.jCheckBoxModeSilencieux.setSelected(true);
		}else{	
			this.jCheckBoxModeSilencieux.setSelected(false);
		}
		
		// On coche la case activation des notifications si c'est défini dans le fichier de configuration
		if (param_local.getNotificationsEnabled().equals("oui")){
			this.jCheckBoxActivationNotifications.setSelected(true);
		}else{	
			this.jCheckBoxActivationNotifications.setSelected(false);
		}

		// On coche la case historique des liens si c'est défini dans le fichier de configuration
		if (param_local.getLinkHistory().equals("oui")){
			this.jCheckBoxActivationHistoriqueMessagesLien.setSelected(true);
		}else{	
			this.jCheckBoxActivationHistoriqueMessagesLien.setSelected(false);
		}

		// On coche la case historique des messages texte si c'est défini dans le fichier de configuration
		if (param_local.getTextHistory().equals("oui")){
			this.jCheckBoxActivationHistoriqueMessagesTexte.setSelected(true);
		}else{	
			this.jCheckBoxActivationHistoriqueMessagesTexte.setSelected(false);
		}

		// On coche la case de la gestion du DualScreen si c'est défini dans le fichier de configuration
		if (this._viActivationPossibleDualScreen > 0)
		{
			// The stored dual-screen value is applied only in this branch. Otherwise the checkbox
			// stays disabled and unchecked whatever the stored value is.
			this.jCheckBoxActivationGestionDualScreen.setEnabled(true);

			if (param_local.getDualScreen().equals("oui")){
				this.jCheckBoxActivationGestionDualScreen.setSelected(true);
			}else{	
				this.jCheckBoxActivationGestionDualScreen.setSelected(false);
			}
		}

		// On coche la case de l'arborescence des fichiers reçus si c'est défini dans le fichier de configuration
		if (param_local.getReceivedFilesTree().equals("oui")){
			this.jCheckBoxActivationArborescenceFichiersRecus.setSelected(true);
		}else{	
			this.jCheckBoxActivationArborescenceFichiersRecus.setSelected(false);
		}

		// On insère le chemin de stockage des fichiers reçus dans le champ texte
		this.jTextFieldCheminFichiersRecus.setText(param_local.getReceivedFilesPath(false));

		// Gestion de la fermeture de la fenêtre
		this.addWindowListener(
				new Configuration_Gestion.WindowClosingListener()
		);

		// On affiche l'IHM du formulaire
		this.setVisible(true);
	}

	/************************************************************************
	 * Sauvegarde de la configuration principale
	 ************************************************************************/
	
	public Boolean sauvegardeConfigPrincipale()
	{
		// The result starts as true and becomes false only when the folder check below fails.
		Boolean bRetour = true;
		// A fresh Configuration is filled here instead of reusing the one the constructor read.
		// All seven flags are overwritten from the checkboxes, and the path is set only if it is
		// valid.
		Configuration param_local = new Configuration();
		
		// Each checkbox is saved as the string "oui" when checked and "non" otherwise. These are
		// the same values the constructor compares against.
		if (jCheckBoxActivationDemarrage.isSelected()){
			param_local.setStartupActive("oui");
		}else{
			param_local.setStartupActive("non");
		}
		
		if (jCheckBoxModeSilencieux.isSelected()){
			param_local.setSilentMode("oui");
		}else{
			param_local.setSilentMode("non");
		}
		
		if (jCheckBoxActivationNotifications.isSelected()){
			param_local.setNotificationsEnabled("oui");
		}else{
			param_local.setNotificationsEnabled("non");
		}
		
		if (jCheckBoxActivationHistoriqueMessagesLien.isSelected()){
			param_local.setLinkHistory("oui");
		}else{
			param_local.setLinkHistory("non");
		}
		
		if (jCheckBoxActivationHistoriqueMessagesTexte.isSelected()){
			param_local.setTextHistory("oui");
		}else{
			param_local.setTextHistory("non");
		}
		
		// A disabled, unchecked dual-screen box is saved as "non", which replaces any earlier
		// "oui" on machines where dual screen was not found possible.
		if (jCheckBoxActivationGestionDualScreen.isSelected()){
			param_local.setDualScreen("oui");
		}else{
			param_local.setDualScreen("non");
		}
		
		if (jCheckBoxActivationArborescenceFichiersRecus.isSelected()){
			param_local.setReceivedFilesTree("oui");
		}else{
			param_local.setReceivedFilesTree("non");
		}
				
		// On traite le champ "chemin des fichiers reçus"
		File fTest = new File(jTextFieldCheminFichiersRecus.getText());
		// isDirectory is false for an empty field, a path that no longer exists or a path to a
		// regular file. Any of these shows the warning below.
		if (fTest.isDirectory())
		{
			param_local.setReceivedFilesPath(jTextFieldCheminFichiersRecus.getText());
		}
		else
		{
			// The warning has no parent component, so it is placed independently of this dialog
			// rather than centred on it.
			JOptionPane.showMessageDialog(null, "Le chemin sélectionné pour le stockage des fichiers reçus n'est pas correct.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
			bRetour = false;
		}
		
		// On sauvegarde si OK
		if (bRetour) 
		{
			// Nothing is written unless the folder is valid, so an invalid path also discards all
			// checkbox changes.
			param_local.save();
		}
		
		// The Boolean is unboxed by the "Enregistrer" listener to decide whether to close.
		return bRetour;
	}
	/************************************************************************
	 * Fermeture de la fenêtre
	 ************************************************************************/
	public void fermerFenetre(){
		// Disposing the modal dialog releases the setVisible(true) call that is blocking in the
		// constructor, which then returns.
		Configuration_Gestion.this.dispose();
	}

	/*
	 *			CLASSE DE GESTION DE LA FERMETURE DE LA FENETRE
	 */
	final class WindowClosingListener extends WindowAdapter {
		/**
		 * Because the default close operation is DO_NOTHING_ON_CLOSE, the title-bar close button
		 * has an effect only through this listener.
		 */
		@Override
		public final void windowClosing(WindowEvent event) {
			// WindowAdapter's windowClosing does nothing, so this call has no effect on its own.
			super.windowClosing(event);
			// The title-bar close behaves like "Fermer": the dialog is disposed and the edits are
			// not saved.
			Configuration_Gestion.this.fermerFenetre();
		}
	}
}
