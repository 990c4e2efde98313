package application;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import communication.MessageSender;
import manager.AppPaths;
import manager.ClipboardReader;
import manager.Configuration;
import manager.ComputerRepository;
import manager.StatisticsStore;

import serialisation.Message;
import serialisation.Ordinateur;

/**
 * Fenêtre de réception d'un message (texte, URL ou document) : en mode silencieux,
 * la fenêtre est réduite et placée en arrière-plan.
 * Des boutons d'action apparaissent selon le type du message : "Ouvrir" dans le cas d'une URL
 * ou d'un document ; "Copier dans presse-papiers" ; "Enregistrer sous..." ; "Répondre" ; "Répondre à tous"...
 */
public class ReceptionMessage extends JFrame {

	private static final long serialVersionUID = 1L;

	// proprietes
	private AppPaths appPaths;
	private Message receivedMessage;
	/** Type de message reçu : 1 = texte, 2 = URL(web), 3 = document, ... */
	private int messageType;
	/** Ordinateur expéditeur du message */
	private Ordinateur senderComputer;
	/** Activé si l'option "mode silencieux" est activée : la fenêtre est alors réduite et placée en arrière-plan */
	private Boolean silentMode;
	private ArrayList<Ordinateur> copyRecipients;
	private StatisticsStore statistics;

	/**
	 * Constructeur de la boîte de dialogue de réception du message :
	 * détermine l'affichage selon le type du message,
	 * définit les méthodes exécutées lors de clic sur les boutons.
	 * @param message à réceptionner
	 * @param typeMessage type du message (1 : texte, 2 : URL, 3 : document)
	 * @param senderComputer Ordinateur expéditeur du message
	 * @param silentMode (activé pour réduire la fenêtre et la placer en arrière-plan : dans le mode silencieux)
	 */
	public ReceptionMessage(Message message, int typeMessage, Ordinateur senderComputer, Boolean silentMode) {
        // init composants graphiques
        initComponents();
        // charger les chemins d'accès du répertoire de l'application
        appPaths = new AppPaths();

		try {
			// apparence du systeme pour les boites de dialogue
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
			// actualiser la vue de la fenetre
			javax.swing.SwingUtilities.updateComponentTreeUI(this);
			// ajouter les icones
			setIconImages(MessageSender.loadIcons());
			// ajouter au parent et en position centree
			setLocationRelativeTo(getParent());
			// liberer la fenetre a sa fermeture
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		}
		catch (ClassNotFoundException|InstantiationException|IllegalAccessException|javax.swing.UnsupportedLookAndFeelException e) {
		}

		jBoutonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));
        // stocker les variables globales
        receivedMessage = message;
		messageType = typeMessage;
		this.senderComputer = senderComputer;
		this.silentMode = silentMode;
		// stocker la liste des destinataires copie
		copyRecipients = message.getLstDestinatairesCopie();
		// statistiques
		statistics = new StatisticsStore();

        ImageIcon okTypeIcon = null;
        // l'option n'est affichee que pour certains types de message
        jCheckBoxOption.setVisible(false);
		String liblTypeMessage = "";
		switch (messageType) {
			case 1:
				liblTypeMessage += "Texte";
				jTextArea.setText(receivedMessage.getMessage());
				okTypeIcon = MessageSender.loadOilIcon("recu_texte.png");
				jCheckBoxOption.setVisible(true);
				jCheckBoxOption.setText("Activer retour à la ligne auto.");
				jCheckBoxOption.setSelected(true);
				jTextArea.setLineWrap(true);
				jTextArea.setWrapStyleWord(true);
				jBoutonOuvrir.setEnabled(false);
				jBoutonPressePapiers.setEnabled(true);
				jBoutonEnregistrerSous.setEnabled(false);
				// répondre est possible si le port est correctement défini
				if (senderComputer.getPort() > 0) {
					jBoutonRepondre.setEnabled(true);
				} else {
					jBoutonRepondre.setEnabled(false);
				}
				jBoutonFermer.setEnabled(true);
				// incrementer les statistiques de reception des messages texte
				statistics.incrementTexte(0);
				statistics.incrementTexte(1);
				break;
			case 2:
				liblTypeMessage += "Url";
				jTextArea.setText(receivedMessage.getMessage());
				okTypeIcon = MessageSender.loadOilIcon("recu_url.png");
				jBoutonOuvrir.setEnabled(true);
				jBoutonPressePapiers.setEnabled(true);
				jBoutonEnregistrerSous.setEnabled(false);
				jBoutonFermer.setEnabled(true);
				// répondre est possible si le port est correctement défini
				jBoutonRepondre.setEnabled(senderComputer.getPort() > 0);
				// incrementer les statistiques de reception des messages url
				statistics.incrementLien(0);
				statistics.incrementLien(1);
				break;
			case 3:
				liblTypeMessage += "Fichier";
				jTextArea.setText(receivedMessage.getNomFichier());
				okTypeIcon = MessageSender.loadOilIcon("recu_fichier.png");
				jCheckBoxOption.setVisible(true);
				jCheckBoxOption.setSelected(true);
				jCheckBoxOption.setText("Ouvrir après enregistrement");
				jBoutonEnregistrerSous.setEnabled(true);
				jBoutonOuvrir.setEnabled(true);
				jBoutonPressePapiers.setEnabled(false);
				jBoutonFermer.setEnabled(true);
				// répondre est possible si le port est correctement défini
				jBoutonRepondre.setEnabled(senderComputer.getPort() > 0);
				// incrementer les statistiques de reception des messages fichier
				statistics.incrementFichier(0);
				statistics.incrementFichier(1);
				break;
		}
		// afficher le type de donnees du message recu
		jLabelType.setText(liblTypeMessage);
        // afficher le pictogramme de type de donnees du message recu
        jIconType.setText(null);
        jIconType.setIcon(okTypeIcon);
        // reperer et afficher l'expediteur
		// et, si le nom de l'expediteur est trop long, le raccourcir et ajouter "(...)"
		String abbrExpediteur = senderComputer.getNom();
		if (senderComputer.getNom().length() > 0 && abbrExpediteur.length() > 25) {
			abbrExpediteur = abbrExpediteur.substring(0, 20) + "(...)";
		}
        jLabelExpediteur.setText("Expéditeur : " + abbrExpediteur);
        // afficher la date et l'heure de reception du message
        jLabelDateHeure.setText(MessageSender.currentDate() + " à " + MessageSender.currentTime());
		// afficher les destinataires copie du message
		// s'il y a des destinataires copie
		if (copyRecipients.size() > 0) {
			// activer les composants
			jList1.setEnabled(true);
			jBoutonRepondreTous.setEnabled(true);
			// trouver le nom des destinataires, si ils sont reconnus
			// créer un repository
			ComputerRepository repository = new ComputerRepository();
			// et ordinateur
			Ordinateur oneCopyRecipient;
			// créer le modèle de la liste
			DefaultListModel<String> lstCopyModel = new DefaultListModel<String>();
			for(Ordinateur tmp : copyRecipients) {
				// trouver les informations (nom...) de l'ordinateur
				oneCopyRecipient = repository.findByIp(tmp.getIP());
				if (oneCopyRecipient.getId() > 0) {
					// nom, si il est trouve
					lstCopyModel.addElement(oneCopyRecipient.getNom());
				} else {
					// sinon, l'adresse IP
					lstCopyModel.addElement(tmp.getIP());
				}
			}
			// ajouter cette liste au composant graphique
			jList1.setModel(lstCopyModel);
			// selection simple dans la liste
			jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		} else {
			// desactiver les composants
			jList1.setEnabled(false);
			// ajouter un texte ("Aucun") dans la liste
			DefaultListModel<String> lstCopyModel = new DefaultListModel<String>();
			lstCopyModel.addElement("Aucun");
			// ajouter cette liste au composant graphique
			jList1.setModel(lstCopyModel);
			// desactiver la possibilité de répondre à tous
			jBoutonRepondreTous.setEnabled(false);
		}
		// en mode silencieux, reduire la fenetre
        if (silentMode) {
            // reduire la fenetre
            this.setExtendedState(javax.swing.JFrame.ICONIFIED);
            // afficher la fenetre en arriere-plan
            this.toBack();
        }
        // afficher la bôite de dialogue
		this.setVisible(true);
	}

	/**
	 * Initialise les composants graphiques et leur action (méthode réduite)
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jPanel1 = new JPanel();
		jScrollPane2 = new JScrollPane();
		jList1 = new JList<>();
		jIconType = new JLabel();
		jLabelType = new JLabel();
		jScrollPane1 = new JScrollPane();
		jTextArea = new JTextArea();
		jPanel2 = new JPanel();
		jBoutonOuvrir = new JButton();
		jBoutonEnregistrerSous = new JButton();
		jBoutonPressePapiers = new JButton();
		jBoutonRepondre = new JButton();
		jBoutonRepondreTous = new JButton();
		jLabelExpediteur = new JLabel();
		jLabelDateHeure = new JLabel();
		jCheckBoxOption = new JCheckBox();
		jBoutonFermer = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("MinorityScreen - Message reçu");
		setFocusable(false);
		setMaximumSize(null);
		setMinimumSize(new Dimension(918, 254));
		setSize(new Dimension(0, 0));

		jPanel1.setBorder(BorderFactory.createTitledBorder("Destinataires en copie"));

		jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane2.setViewportView(jList1);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
					.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
		);

		jIconType.setPreferredSize(new Dimension(32, 32));

		jLabelType.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelType.setText("Type");

		jTextArea.setEditable(false);
		jTextArea.setColumns(20);
		jTextArea.setRows(5);
		jTextArea.setPreferredSize(null);
		jScrollPane1.setViewportView(jTextArea);
		jTextArea.getAccessibleContext().setAccessibleName("");

		jBoutonOuvrir.setText("Ouvrir");
		jBoutonOuvrir.setFocusable(false);
		jBoutonOuvrir.setMaximumSize(new Dimension(160, 20));
		jBoutonOuvrir.setMinimumSize(new Dimension(160, 20));
		jBoutonOuvrir.setPreferredSize(null);
		jBoutonOuvrir.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				jBoutonOuvrirActionPerformed(evt);
			}
		});

		jBoutonEnregistrerSous.setText("Enregistrer sous...");
		jBoutonEnregistrerSous.setFocusable(false);
		jBoutonEnregistrerSous.setPreferredSize(null);
		jBoutonEnregistrerSous.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				jBoutonEnregistrerSousActionPerformed(evt);
			}
		});

		jBoutonPressePapiers.setText("Copier dans presse-papiers");
		jBoutonPressePapiers.setFocusable(false);
		jBoutonPressePapiers.setMaximumSize(new Dimension(160, 20));
		jBoutonPressePapiers.setMinimumSize(new Dimension(160, 20));
		jBoutonPressePapiers.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				jBoutonPressePapiersActionPerformed(evt);
			}
		});

		jBoutonRepondre.setText("Répondre");
		jBoutonRepondre.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				jBoutonRepondreActionPerformed(evt);
			}
		});

		jBoutonRepondreTous.setText("Répondre à tous");
		jBoutonRepondreTous.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				jBoutonRepondreTousActionPerformed(evt);
			}
		});

		jLabelExpediteur.setText("jLabelExpediteur");

		jLabelDateHeure.setText("jLabelDateHeure");

		jCheckBoxOption.setText("Options");
		jCheckBoxOption.setFocusable(false);
		jCheckBoxOption.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				jCheckBoxOptionActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(jPanel2Layout.createSequentialGroup()
							.addComponent(jBoutonOuvrir, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jBoutonEnregistrerSous, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
						.addComponent(jLabelExpediteur, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jBoutonPressePapiers, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabelDateHeure, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(jPanel2Layout.createSequentialGroup()
							.addComponent(jBoutonRepondre, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jBoutonRepondreTous, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
						.addComponent(jCheckBoxOption, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE))
					.addGap(0, 32, Short.MAX_VALUE))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabelExpediteur)
						.addComponent(jLabelDateHeure)
						.addComponent(jCheckBoxOption))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jBoutonOuvrir, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(jBoutonEnregistrerSous, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(jBoutonPressePapiers, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(jBoutonRepondre, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(jBoutonRepondreTous, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		jBoutonFermer.setFocusable(false);
		jBoutonFermer.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				jBoutonFermerActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jIconType, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabelType, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(jScrollPane1)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(jBoutonFermer, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE))
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
									.addGap(36, 36, 36)
									.addComponent(jBoutonFermer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup()
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
						.addGroup(layout.createSequentialGroup()
							.addComponent(jIconType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(jLabelType, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
							.addContainerGap())))
		);

		getAccessibleContext().setAccessibleDescription("");

		pack();
		getRootPane().setDefaultButton(jBoutonOuvrir);
	}// </editor-fold>

	private void jBoutonFermerActionPerformed(java.awt.event.ActionEvent evt) {                                              
		this.dispose();
	}                                             

	/**
	 * Bouton "Ouvrir" : action différente selon le type de message
	 * Ouvrir l'URL reçue avec le navigateur par défaut du système
	 *
	 * Enregistrer le document reçu dans le répertoire de réception
	 * puis, si l'option est cochée, l'ouvrir avec l'application par défaut du système
	 *
	 * @param evt
	 */
	private void jBoutonOuvrirActionPerformed(java.awt.event.ActionEvent evt) {                                              
		switch(messageType) {
			// si le message est une URL
			case 2:
				// recuperer le chemin de l'URL
				String strCheminURL = receivedMessage.getMessage();
				try {
					// ouvrir l'URL dans le navigateur web par defaut du systeme
					AppPaths.openWithDesktop(strCheminURL, 2);
				} catch (IOException | URISyntaxException ex) {
					JOptionPane.showMessageDialog(null, "Impossible d'ouvrir le lien.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
				}
                // fermer la fenetre
				this.dispose();
				break;
			// si le message est un fichier
			case 3:
				// lire le chemin du dossier de reception des documents
				Configuration oConfiguration = new Configuration();
				String strCheminDossierReception = oConfiguration.getReceivedFilesPath(true);
				// enregistrer le fichier (document) dans le repertoire par defaut
				receivedMessage.enregistrementFichier(strCheminDossierReception);
				// ouvrir le fichier apres enregistrement si l'option est cochee
				if (jCheckBoxOption.isSelected()) {
					// ouvrir le fichier ainsi enregistre...
					try {
						// ...avec l'application par defaut du systeme
						AppPaths.openWithDesktop(strCheminDossierReception + receivedMessage.getNomFichier(), messageType);
					} catch (IOException | URISyntaxException ex) {
						JOptionPane.showMessageDialog(null, "Impossible d'ouvrir le fichier.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
					}
				}
                // fermer la fenetre
                this.dispose();
				break;
		} 
	}                                             

	/**
	 * Action pour le bouton d'enregistrement du document reçu
	 * dans le répertoire choisi par l'utilisateur
	 * @param evt
	 */
	private void jBoutonEnregistrerSousActionPerformed(java.awt.event.ActionEvent evt) {                                                       
		// initialisation de la boite de dialogue de selection d'un dossier
		JFileChooser dlgSelectFolder = new JFileChooser();
		// a partir du repertoire de reception des documents
		dlgSelectFolder.setCurrentDirectory(new File(appPaths.getReceivedFilesDirectory(false)));
		// titre de la boite de dialogue
		dlgSelectFolder.setDialogTitle("Enregistrer sous...");
		// selectionner uniquement les dossiers
		dlgSelectFolder.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int result = dlgSelectFolder.showDialog(dlgSelectFolder, "Enregistrer");
		// si l'utilisateur a valide la selection d'un dossier
		if (result == JFileChooser.APPROVE_OPTION) {
			// recuperer le nom du dossier a parcourir
			String myPath = dlgSelectFolder.getSelectedFile().getAbsolutePath() + System.getProperty("file.separator");
			receivedMessage.enregistrementFichier(myPath);
		}
	}                                                      

	/**
	 * Bouton copie les données du message dans le presse-papiers
	 * @param evt
	 */
	private void jBoutonPressePapiersActionPerformed(java.awt.event.ActionEvent evt) {
		// créer un lecteur de presse-papiers
		ClipboardReader clipboardReader = new ClipboardReader();
		// copier le message dans le presse-papiers
		String strMessage = receivedMessage.getMessage();
		// stocker la chaîne de données pour la copier dans le presse-papiers
		StringSelection objStringSelection = new StringSelection(strMessage);
		// valider la selection
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(objStringSelection, clipboardReader);
		// fermer la fenetre de reception
		this.dispose();
	}

	/**
	 * Action pour le bouton permettant de répondre à l'expéditeur du message
	 * @param evt
	 */
	private void jBoutonRepondreActionPerformed(java.awt.event.ActionEvent evt) {
		// fermer de la fenetre de reception
		this.dispose();
		// creer une liste de destinataires temporaire
		ArrayList<Ordinateur> lstDestinataires = new ArrayList<Ordinateur>();
		// creer une classe d'envoi de données
		MessageSender messageSender = new MessageSender(senderComputer, lstDestinataires);
		// ouvrir la boite de dialogue de saisie du message
		String strDonnees = JOptionPane.showInputDialog(null, "Envoyer un message à " + senderComputer.getIP() + " (" + senderComputer.getNom() + ")", "MinorityScreen - Envoyer un message", JOptionPane.INFORMATION_MESSAGE);
		// texte renseigne et bouton Ok actionne
		if (strDonnees != null) {
			// confirmation d'envoi selon la configuration
			int reponseConfirmationEnvoiMessage = JOptionPane.YES_OPTION;
			// si l'utilisateur doit confirmer l'envoi
			if (senderComputer.getConfirmation() > 0) {
				// demander confirmer l'envoi du message texte
				reponseConfirmationEnvoiMessage = JOptionPane.showConfirmDialog(null, "Confirmez-vous l'envoi du message ci-dessous à " + senderComputer.getIP() + " (" + senderComputer.getNom() + ") ?" + "\n" + "Message : " + "\n" + MessageSender.abbreviate(strDonnees), "Confirmation", JOptionPane.YES_NO_OPTION);
			}
			// Si la reponse de confirmation est affirmative
			if (reponseConfirmationEnvoiMessage == JOptionPane.YES_OPTION) {
				// si les données du message sont non vides
				if (strDonnees.length() > 0) {
					// envoyer le message texte
					messageSender.sendText(strDonnees);
				} else {
					// afficher un message d'erreur
					JOptionPane.showMessageDialog(null, "Message vide. Impossible d'envoyer les données.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Répondre à tous de la liste de destinataires copie (cliquer sur "Répondre à tous") :
	 * envoyer le message à l'expéditeur et aux destinataires copie du message d'origine
	 * @param evt
	 */
	private void jBoutonRepondreTousActionPerformed(java.awt.event.ActionEvent evt) {                                                    
		// fermer la fenêtre de réception
		this.dispose();
		// constuire l'affichage des destinataires copie du message
		// créer un repository
		ComputerRepository repository = new ComputerRepository();
		// et une chaîne de caractères (destinataires copie)
		String strDestinatairesCopie = "";
		// définir le nom d'un ordinateur, si il est répertorié
		String strComputerName;
		// et ordinateur
		Ordinateur oneCopyRecipient;
		// parcourir la liste des destinataires copie
		for(int i = 0; i < copyRecipients.size(); i++) {
			// réinitialiser le nom de l'ordinateur
			strComputerName = "";
			// réinitialiser la confirmation du destinataire
			int confirmationRecipient = 0;
			// trouver les informations (nom...) de l'ordinateur
			oneCopyRecipient = repository.findByIp(copyRecipients.get(i).getIP());
			if (oneCopyRecipient.getId() > 0) {
				// nom de l'ordinateur
				strComputerName = oneCopyRecipient.getNom();
				// Adresse IP + Nom de l'ordinateur
				strDestinatairesCopie += " - " + oneCopyRecipient.getIP() + " (" + oneCopyRecipient.getNom() + ")" + "\n";
				// Confirmation de l'ordinateur s'il est référencé
				confirmationRecipient = oneCopyRecipient.getConfirmation();
			} else {
				// sinon, l'adresse IP
				strDestinatairesCopie += " - " + copyRecipients.get(i).getIP() + "\n";
			}
			// mettre a jour le nom de l'ordinateur
			copyRecipients.get(i).setNom(strComputerName);
			// configuration de confirmation de l'ordinateur (ou non)
			copyRecipients.get(i).setConfirmation(confirmationRecipient);
		}
		// creer une classe d'envoi de données du message
		MessageSender senderMessage = new MessageSender(senderComputer, copyRecipients);
		// ouvrir la boite de dialogue d'envoi du message
		String strDonneesMessage = JOptionPane.showInputDialog(null, "Envoyer un message à " + senderComputer.getIP() + " (" + senderComputer.getNom() + ")" + "\n et en copie : " + "\n" + strDestinatairesCopie, "MinorityScreen - Envoyer un message", JOptionPane.INFORMATION_MESSAGE);
		// texte du message renseigne et bouton Ok actionne
		if (strDonneesMessage != null) {
			// si les données du message sont non vides
			if (strDonneesMessage.length() > 0) {
				// confirmation d'envoi selon la configuration
				int reponseConfirmationEnvoiMessage = JOptionPane.YES_OPTION;
				// si l'utilisateur doit confirmer l'envoi
				if (senderComputer.getConfirmation() > 0) {
					// demander confirmer l'envoi du message texte
					reponseConfirmationEnvoiMessage = JOptionPane.showConfirmDialog(null, "Confirmez-vous l'envoi du message ci-dessous à " + senderComputer.getIP() + " (" + senderComputer.getNom() + ") ?" + "\n" + "Message : " + "\n" + MessageSender.abbreviate(strDonneesMessage), "Confirmation", JOptionPane.YES_NO_OPTION);
				}
				// Si la reponse de confirmation est affirmative
				if (reponseConfirmationEnvoiMessage == JOptionPane.YES_OPTION) {
					// ### Envoi a l'ordinateur principal
					// envoyer le message texte
					senderMessage.sendText(strDonneesMessage);
				}
				// ### Envoi aux autres ordinateurs
				Ordinateur oneRecipient;
				for (int i = 0; i < copyRecipients.size(); i++) {
					// demander confirmer l'envoi par defaut
					reponseConfirmationEnvoiMessage = JOptionPane.YES_OPTION;
					// si l'utilisateur doit confirmer l'envoi
					if (copyRecipients.get(i).getConfirmation() > 0) {
						// demander confirmer l'envoi du message texte
						reponseConfirmationEnvoiMessage = JOptionPane.showConfirmDialog(null, "Confirmez-vous l'envoi du message ci-dessous à " + copyRecipients.get(i).getIP() + " (" + copyRecipients.get(i).getNom() + ") ?" + "\n" + "Message : " + "\n" + MessageSender.abbreviate(strDonneesMessage), "Confirmation", JOptionPane.YES_NO_OPTION);
					}
					// Si la reponse de confirmation est affirmative
					if (reponseConfirmationEnvoiMessage == JOptionPane.YES_OPTION) {
						// ordinateur dont l'adresse IP est celle de la liste des destinataires copie
						oneRecipient = new Ordinateur("", copyRecipients.get(i).getIP(), copyRecipients.get(i).getPort());
						// une nouvelle liste temporaire vide de destinataires
						ArrayList<Ordinateur> lstDestinataires = new ArrayList<Ordinateur>();
						// ajouter a cette liste les destinataires copie
						lstDestinataires.addAll(copyRecipients);
						// et retirer ce destinataire de sa propre liste de copie
						lstDestinataires.remove(oneRecipient);
						// creer un objet d'envoi de messages a l'ordinateur
						MessageSender otherSenderMessage = new MessageSender(oneRecipient, lstDestinataires);
						// envoyer le message a cet ordinateur de la liste de destinataires copie
						otherSenderMessage.sendText(strDonneesMessage);
					}
				}
			} else {
				// afficher un message d'erreur
				JOptionPane.showMessageDialog(null, "Message vide. Impossible d'envoyer les données.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
			}
		}
	}                                                   

	/**
	 * Définir les actions aux changements d'état de la case à cocher "Option"
	 * en fonction du type de message affiché (texte, fichier)
	 * @param evt
	 */
	private void jCheckBoxOptionActionPerformed(java.awt.event.ActionEvent evt) {
		// définir la config de la zone de texte en fonction du type de message
		switch(messageType) {
			case 1:
				if (jCheckBoxOption.isSelected() == true) {
					jTextArea.setLineWrap(true);
					jTextArea.setWrapStyleWord(true);
				} else {
					jTextArea.setLineWrap(false);
				}
				break;
			case 3:
				if (jCheckBoxOption.isSelected() == true) {
					jBoutonOuvrir.setText("Ouvrir");
				} else {
					jBoutonOuvrir.setText("Enregistrer");
				}
				break;
		}
	}

	// Variables declaration - do not modify
	private JButton jBoutonEnregistrerSous;
	private JButton jBoutonFermer;
	private JButton jBoutonOuvrir;
	private JButton jBoutonPressePapiers;
	private JButton jBoutonRepondre;
	private JButton jBoutonRepondreTous;
	private JCheckBox jCheckBoxOption;
	private JLabel jIconType;
	private JLabel jLabelDateHeure;
	private JLabel jLabelExpediteur;
	private JLabel jLabelType;
	private JList<String> jList1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTextArea jTextArea;
	// End of variables declaration
}
