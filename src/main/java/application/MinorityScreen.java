/*
 * Builds and drives the main control window: a left and a right bar with two client slots each, a
 * top-bar switch, a screen preview and the server status. It turns the stored configuration and
 * the computer store into running state. The constructor checks that a server address and at least
 * one client exist, may auto-start the server, and then either shows this frame or hides it after
 * opening the bar windows. Activation runs activateScreens, which starts the server through
 * startServerFromConfig and startServer and then calls creationFenetres. The flag
 * _obServeurDemarre, written only through majUIServeur, tells these methods whether a start is
 * still needed.
 */
package application;

import communication.DiscoveryResponder;
import communication.HistoriqueMessagesLien;
import communication.HistoriqueMessagesTexte;
import communication.MessageSender;
import communication.ServerListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import manager.AppPaths;
import manager.ComputerRepository;
import manager.Configuration;
import manager.ScreenLayout;
import manager.StatisticsStore;
import manager.SystemTrayManager;

import serialisation.Ordinateur;

/**
 * Main frame of the application. Its close button does nothing by itself, because the close
 * operation is DO_NOTHING_ON_CLOSE; MainWindowCloseListener asks the user and decides. Other
 * windows receive this frame through getMinorityScreen and reach the message histories and bar
 * windows through its getters.
 */
public final class MinorityScreen extends JFrame {

    private static final long serialVersionUID = 1L;

    //Gestion OS
    private final AppPaths _oGestionOS;
    /**
     * Version text handed to the about dialog. The update menu action builds its numeric version
     * from its own literal, not from this field.
     */
    private String _osVersion = "5.1";
 
    //Historique messages envoyés
    private final HistoriqueMessagesLien _oHistoriqueMessagesLien;
    /**
     * Both message histories are created once per frame and exposed only through getters. Windows
     * given this frame, such as Clients_Selection, therefore reach the same instances.
     */
    private final HistoriqueMessagesTexte _oHistoriqueMessagesTexte;

    //Gestion icône dans la zone de notification
    private SystemTrayManager _oGestionSysTray;

    /**
     * Process-wide listener returned by ServerListener.getInstance. The constructor gives it this
     * frame and the tray icon, and startServer sets its address and port before running it on a
     * new thread.
     */
    private ServerListener _oServeur;
    
    //Les différentes fenêtres
    private Barre _obFenetreGauche1;
    /**
     * creationFenetres fills the four side windows. Index 1 of a side is created whenever that
     * slot is active, and index 2 only when both slots of that side are active. A field keeps its
     * earlier window when a later pass does not create one, and it stays null until a first window
     * is built.
     */
    private Barre _obFenetreGauche2;
    private Barre _obFenetreDroite1;
    private Barre _obFenetreDroite2;
    /**
     * Top bar window. creationFenetres builds it whenever the configuration has the top bar set to
     * oui.
     */
    private BarreHaut _obhFenetreHaute;

    /**
     * Mirrors the status last drawn by majUIServeur. It starts FALSE, and activateScreens and
     * startServer read only this flag to decide whether the server counts as running.
     */
    private Boolean _obServeurDemarre = Boolean.FALSE;

    /**
     * Set by refreshScreenState: -1 when ScreenLayout reports no value above 0, otherwise the
     * reported value, which getImageSuivantPosition turns into the preview picture.
     */
    private int _viActivationPossibleDualScreen;

    /**
     * The order of steps matters. initComponents runs first because every later step touches its
     * widgets. The server gets this window and the tray icon before any start attempt. Both
     * configuration checks run before refreshScreenState, which may start the server and then hide
     * or show this frame. Either check can end the process when the user declines its prompt.
     */
    public MinorityScreen() {
        initComponents();
        // Makes the activation button the root pane's default button, so pressing Enter in this
        // frame triggers activateScreens.
        getRootPane().setDefaultButton(jButtonActiverMinorityScreen);

        //Gestion OS
        _oGestionOS = new AppPaths();              

        //UIManager.
        try {
            // The widgets already exist, so after the look and feel changes, updateComponentTreeUI
            // is needed to restyle them. If one of the listed exceptions is thrown, the rest of
            // this block is skipped too: the frame icons and centring. The close operation still
            // comes from initComponents.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            SwingUtilities.updateComponentTreeUI(this);
            setIconImages(MessageSender.loadIcons());
            // This frame has no parent, so setLocationRelativeTo receives null and centres the
            // frame on the screen.
            this.setLocationRelativeTo(this.getParent());
            this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
            ;
        }

        //Initialisation des icnones
        jButtonSelectionnerClientGauche1.setIcon(MessageSender.loadOilIcon("bouton_client_computer-2.png"));
        jButtonSelectionnerClientGauche2.setIcon(MessageSender.loadOilIcon("bouton_client_computer-2.png"));
        jButtonSelectionnerClientDroite1.setIcon(MessageSender.loadOilIcon("bouton_client_computer-2.png"));
        jButtonSelectionnerClientDroite2.setIcon(MessageSender.loadOilIcon("bouton_client_computer-2.png"));

        // File names are appended directly to this directory string, so the string must end with a
        // path separator for the image paths to resolve.
        String cheminImages = AppPaths.getImagesDirectory();
        jButtonActiverMinorityScreen.setIcon(MessageSender.loadIcon(24));
        // Clearing the text leaves the label showing only the image. This default single-screen
        // picture is replaced later by refreshScreenState.
        jImage.setText(null);
        jImage.setIcon(new ImageIcon(cheminImages+"Screen.png"));
        jMenuItemQuitter.setIcon(MessageSender.loadOilIcon("menu_quitter_system-log-out-4.png"));
        jMenuItemGestionClients.setIcon(MessageSender.loadOilIcon("menu_configuration_clients_preferences-system-network-2.png"));
        jMenuItemGestionApplication.setIcon(MessageSender.loadOilIcon("menu_configuration_application_system-settings.png"));
        jMenuItemGestionServeur.setIcon(MessageSender.loadOilIcon("menu_configuration_serveur_network-card-wireless.png"));
        jMenuItemInfos.setIcon(MessageSender.loadOilIcon("menu_infos_help-contents.png"));
        jMenuItemImporterConfig.setIcon(MessageSender.loadOilIcon("menu_importer_document-import-2.png"));
        jMenuItemExporterConfig.setIcon(MessageSender.loadOilIcon("menu_exporter_document-export-4.png"));
        jMenuItemAide.setIcon(MessageSender.loadOilIcon("menu_apropos_help.png"));
        jMenuItemStatistiques.setIcon(MessageSender.loadOilIcon("menu_statistiques_office-chart-bar.png"));
        jMenuItemMinorityScreenAgent.setIcon(MessageSender.loadIcon(24));
        jMenuItemMaj.setIcon(MessageSender.loadOilIcon("menu_maj_update_drivers.png"));
        jMenuItemAPropos.setIcon(MessageSender.loadIcon(24));

        //Gestion icône dans la zone de notification
        _oGestionSysTray  = new SystemTrayManager(this);
        
        //Historique des messages config
        _oHistoriqueMessagesLien = new HistoriqueMessagesLien();
        _oHistoriqueMessagesTexte = new HistoriqueMessagesTexte();

        // The same listener instance is obtained here as anywhere else in the process. It receives
        // this window and the tray icon before initServeurSuivantConfig and refreshScreenState,
        // which may start it.
        _oServeur = ServerListener.getInstance();
        _oServeur.setWindow(this);
        _oServeur.setTrayIcon(_oGestionSysTray.getTrayIcon());

        // Each check may prompt the user, schedule a configuration window on the event thread, or
        // end the process. The server check runs before the client check, so a missing server
        // address is handled first.
        initServeurSuivantConfig();
        initClientsSuivantConfig();

        //Rafraichir écran
        refreshScreenState(Boolean.TRUE);

        // Clears the statistics of the current session through a fresh store. This runs after the
        // start-up path, which may already have opened the bar windows.
        new StatisticsStore().clearSession();

        // Required because the close operation is DO_NOTHING_ON_CLOSE. Without this listener the
        // window's close button would have no effect at all.
        addWindowListener(new MainWindowCloseListener(this));
    }

    /**
     * Returns this frame. The anonymous listeners call it because inside them the keyword this
     * refers to the listener, not the frame.
     */
    public MinorityScreen getMinorityScreen() {
        return this;
    }

    /**
     * Each time the frame is shown, the status field is redrawn from the listener's isRunning, and
     * that redraw also resets _obServeurDemarre through majUIServeur. Hiding the frame only calls
     * the superclass.
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);

        if (b) {
            if (_oServeur.isRunning()) {
                majUIServeur(Boolean.TRUE);
            } else {
                majUIServeur(Boolean.FALSE);
            }
        }
    }
    
    /**
     * The side-window getters return null until creationFenetres has built the matching window.
     */
    public Barre getFenetreGauche1() {
        return _obFenetreGauche1;
    }
    
    public Barre getFenetreGauche2() {
        return _obFenetreGauche2;
    }

    public Barre getFenetreDroite1() {
        return _obFenetreDroite1;
    }
    
    public Barre getFenetreDroite2() {
        return _obFenetreDroite2;
    }

    public BarreHaut getFenetreHaute() {
        return _obhFenetreHaute;
    }

    /**
     * Returns TRUE only when startServer reports success. An IP equal to the no-network-card
     * marker, or an empty IP, shows a warning and returns FALSE. A port of zero or less returns
     * FALSE without any message.
     */
    private Boolean startServerFromConfig() {
        Boolean bResultat = Boolean.FALSE;

        Configuration oConfiguration;
        oConfiguration = new Configuration();
        // Récupération des infos du server en configuration.
        String vIPS = oConfiguration.getServerIp();
        // The configured port must be a decimal integer string. Otherwise parseInt throws
        // NumberFormatException before any IP test is made.
        int viPortS = Integer.parseInt(oConfiguration.getServerPort());

        // The marker text is compared exactly. Both IP branches come before the port test, so a
        // bad IP produces a warning even when the port is valid.
        if (vIPS.equals("Pas de carte réseau")) {
            JOptionPane.showMessageDialog(null, "Pas de carte réseau détecté.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);            
        }
        else if (vIPS.equals("")) {
            JOptionPane.showMessageDialog(null, "Veuillez configurer le serveur.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
        }
        else if (viPortS > 0) {
            bResultat = startServer(viPortS, vIPS);
        }

        return bResultat;
    }

    /**
     * Puts address and port on the shared listener, runs it on a new thread and draws the started
     * state. It returns TRUE when _obServeurDemarre ends up TRUE; otherwise it redraws the status
     * as stopped and returns FALSE.
     */
    private Boolean startServer(int viPort, String vIP) {
        Boolean bResultat = Boolean.FALSE;

        _oServeur.setBindAddress(vIP);
        _oServeur.setPort(viPort);

        try {
            new Thread(_oServeur).start();
            // Drawing the started state here sets _obServeurDemarre to TRUE, which is the value
            // the test below reads on the normal path.
            majUIServeur(Boolean.TRUE);
        } catch (IllegalThreadStateException e) {
            JOptionPane.showMessageDialog(null,
                "Impossible de démarrer le serveur.\nMerci de vérifier la configuration.",
                "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
        }

        // On the caught-exception path the flag keeps the value it had before this call. When that
        // value is FALSE, the status is redrawn as stopped and FALSE is returned.
        if (!_obServeurDemarre) {
            majUIServeur(Boolean.FALSE);
        } else {
            bResultat = Boolean.TRUE;
        }

        return bResultat;
    }

    public HistoriqueMessagesLien getHistoriqueMessagesLien() {
        return _oHistoriqueMessagesLien;
    }

    public HistoriqueMessagesTexte getHistoriqueMessagesTexte() {
        return _oHistoriqueMessagesTexte;
    }

    /**
     * Stores the active flag of the left bar's slot viPosition, which is 1 or 2, as 1 for ticked
     * and 0 for unticked. Side -1 selects the left bar. A slot whose computer id is not above 0
     * holds no client and is not saved, so ticking it is not persisted.
     */
    public void majClientGauche(int viPosition, Boolean bActif) {
        ComputerRepository oComputerRepository;
        oComputerRepository = new ComputerRepository();
        Ordinateur oOrdinateur;
        oOrdinateur = oComputerRepository.findByBarre(-1, viPosition);
        if (bActif) {
            oOrdinateur.setBarreActif(1);
        }
        else {
            oOrdinateur.setBarreActif(0);
        }
        //Maj si client trouvé.
        if(oOrdinateur.getId() > 0) {
            oComputerRepository.save(oOrdinateur);                    
        }
    }

    /**
     * Same as majClientGauche for the right bar, whose side code is 1. A slot without a client is
     * not saved.
     */
    public void majClientDroite(int viPosition, Boolean bActif) {
        ComputerRepository oComputerRepository;
        oComputerRepository = new ComputerRepository();
        Ordinateur oOrdinateur;
        oOrdinateur = oComputerRepository.findByBarre(1, viPosition);
        if (bActif) {
            oOrdinateur.setBarreActif(1);
        }
        else {
            oOrdinateur.setBarreActif(0);
        }
        //Maj si client trouvé.
        if(oOrdinateur.getId() > 0) {
            oComputerRepository.save(oOrdinateur);                    
        }
    }
    
    /**
     * This is the only method in this class that writes _obServeurDemarre. Each call keeps the
     * flag and the status field in step: green with Démarré when started, red with Arrêté when
     * stopped.
     */
    public void majUIServeur(Boolean bDemarre) {
        
        if (bDemarre) {
            _obServeurDemarre = Boolean.TRUE;
            jTextFieldEtatServeur.setBackground(new Color(0,255,0));
            jTextFieldEtatServeur.setText("Démarré");
        }
        else {
            _obServeurDemarre = Boolean.FALSE;
            jTextFieldEtatServeur.setBackground(new Color(255,0,0));
            jTextFieldEtatServeur.setText("Arrêté");            
        }        
    }
    
    /**
     * Tries a server start only while the flag says stopped, and opens the bar windows only when
     * the flag then says started. If the start fails, startServerFromConfig or startServer has
     * already warned the user and nothing else happens. If no window is created, an error asks for
     * a favourite client or the top bar, and this frame is shown.
     */
    private void activateScreens() {
        Boolean bResultat = Boolean.FALSE;

        //Tentative de démarage du serveur au clique sur le bouton.
        if (!_obServeurDemarre) {
            startServerFromConfig();                
        }

        if (_obServeurDemarre) {
            if (creationFenetres()) {
                // Hiding the frame leaves the bar windows as the visible interface. Showing it
                // again later goes through the setVisible override, which redraws the server
                // status.
                setVisible(Boolean.FALSE);
            }
            else {
                JOptionPane.showMessageDialog(
                    null,
                    "Veuillez sélectionner un client en favoris ou activer la barre du haut.",
                    "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE
                );
                setVisible(true);
            }                
        }
    }

    /**
     * Maps -1 to the single-screen picture, 1 to the left dual picture and 2 to the right dual
     * picture. Any other value returns null, and passing null to setIcon clears the label's icon.
     */
    public ImageIcon getImageSuivantPosition(int viPositionVirtuel) {
        ImageIcon oImageIcon = null;
        String cheminImages = AppPaths.getImagesDirectory();

        switch(viPositionVirtuel) {
            case -1:
                oImageIcon = new ImageIcon(cheminImages+"Screen.png");
                break;
            case 1:
                oImageIcon = new ImageIcon(cheminImages+"Screen-Dual-g.png");
                break;
            case 2:
                oImageIcon = new ImageIcon(cheminImages+"Screen-Dual-d.png");
                break;
            default:
                break;
        }

        return oImageIcon;
    }
    
    /**
     * Redraws the preview and the top-bar checkbox from the configuration. When
     * bAutorisationDemarrage is TRUE and auto-start is oui, it also starts the server and
     * activates the bar windows; otherwise it makes sure the frame is visible. Example:
     * ScreenLayout reports 2 and dual screen is oui, so the preview shows the right dual picture.
     * With dual screen set to non, the same layout shows the single picture.
     */
    private void refreshScreenState(Boolean bAutorisationDemarrage) {
        Configuration oConfiguration;
        oConfiguration = new Configuration();

        // Reset on every call, so a layout that no longer reports a dual screen falls back to -1.
        _viActivationPossibleDualScreen = -1;

        // A value above 0 means dual screen is possible, and that value picks the preview image.
        if (ScreenLayout.getScreenLayout() > 0) {
            _viActivationPossibleDualScreen = ScreenLayout.getScreenLayout();
        }
        
        //Activation mode dual screen alors qu'il est impossible ?
        if (_viActivationPossibleDualScreen > 0) {
            // Activation dual screen
            if (oConfiguration.getDualScreen().equals("oui")) {
                jImage.setText(null);
                jImage.setIcon(getImageSuivantPosition(_viActivationPossibleDualScreen));
            }
            else {
                // When dual screen is possible but switched off in the configuration, the
                // single-screen picture is used, exactly as when dual is not possible.
                jImage.setText(null);
                jImage.setIcon(getImageSuivantPosition(-1));
            }
        }
        else {
            jImage.setText(null);
            jImage.setIcon(getImageSuivantPosition(-1));
        }

        //On va changer l'état de la checkbox (activer d'office si autorisé par config)
        if (oConfiguration.getTopBarActive().equals("oui")) {
            jCheckBoxActiverBarreHaut.setSelected(true);
        }
        else {
            jCheckBoxActiverBarreHaut.setSelected(false);
        }        
        
        //Démarage automatique de MinorityScreen si autorisé en configuration
        if (oConfiguration.getStartupActive().equals("oui")) {
            // Auto-start runs only from the constructor, which passes TRUE. The configuration
            // menus pass FALSE, so saving settings never starts the server or reopens the bars.
            // activateScreens skips its own start attempt when this call has already set the flag.
            // If the server cannot start, its error has been shown once and the frame is shown.
            if (bAutorisationDemarrage) {
                // On success the flag is already TRUE, so activateScreens skips its own start and
                // goes straight to creating the windows. If none is created, it shows the error
                // and this frame.
                if (startServerFromConfig()) {
                    activateScreens();
                }
                else if (!isVisible()) {
                    setVisible(Boolean.TRUE);
                }
            }
        }
        else if (!isVisible()) {
            setVisible(Boolean.TRUE);
        }
    }

    /**
     * Needs a client name, a server IP and a server port, each non-empty, before it fills the
     * server labels. The status field is first forced to the red stopped state. If a value is
     * missing, a yes/no prompt follows. Yes schedules the server settings window and then this
     * same check on the event thread, so the prompt repeats until the values exist or the user
     * answers no. No ends the process.
     */
    public final void initServeurSuivantConfig() {
        Configuration oConfiguration;
        oConfiguration = new Configuration();

        jTextFieldEtatServeur.setBackground(new Color(255,0,0));
        jTextFieldEtatServeur.setText("Arrêté");

        //Récupération des informations en configuration.
        Boolean bOKPourDemarrer = Boolean.TRUE;

        // isEmpty is called on each value, so the configuration getters must return non-null
        // strings.
        if ((oConfiguration.getClientName().isEmpty()) || //Nom de l'ordi vide
            (oConfiguration.getServerIp().isEmpty()) || //IP vide
            (oConfiguration.getServerPort().isEmpty()) ) //Port vide
        {
            bOKPourDemarrer = Boolean.FALSE;
        }

        // Affichage des informations selon la configuration.
        if(!bOKPourDemarrer) {

            int iReponse = JOptionPane.showConfirmDialog(
                    null,
                    "Pour utiliser MinorityScreen, vous devez configurer le serveur (pour recevoir les messages).\nSouhaitez-vous le configurer ?",
                    "Assistant MinorityScreen",
                    JOptionPane.YES_NO_OPTION);
            if(iReponse == JOptionPane.YES_OPTION) {
                // invokeLater queues the work after the current event. The check runs again right
                // after the Serveur_Gestion constructor returns.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        new Serveur_Gestion();
                        initServeurSuivantConfig();
                    }
                });
            }
            else {
                JOptionPane.showMessageDialog(null,
                    "MinorityScreen ne peut pas fonctionner sans serveur.\nLe logiciel va maintenant se terminer.",
                    "Assistant MinorityScreen", JOptionPane.INFORMATION_MESSAGE);
                // Releases this frame and then ends the whole process with status 0.
                dispose();
                System.exit(0);
            }
        }
        else  {
            // The labels are filled only on the complete branch. After an incomplete check they
            // keep their initial IP and Port texts until a later call succeeds.
            jLabelIPServeur.setText(oConfiguration.getServerIp());
            jLabelPortServeur.setText(oConfiguration.getServerPort());
        }
    }

    /**
     * Fills the four client slots from the computer store and enables the controls to match. Side
     * -1 is the left bar and 1 the right; position 1 is the first slot and 2 the second. A second
     * slot can be chosen only once the first slot of its side holds a client. With no computer
     * stored, the user may add clients, import a configuration, or quit.
     */
    public final void initClientsSuivantConfig() {
        Ordinateur oOrdinateur;        
        ComputerRepository oComputerRepository;
        oComputerRepository = new ComputerRepository();

        if (oComputerRepository.countComputers() > 0) {
            //Liaison avec client
            jButtonSelectionnerClientGauche1.setEnabled(true);
            jButtonSelectionnerClientDroite1.setEnabled(true);

            //Client gauche 1
            oOrdinateur = oComputerRepository.findByBarre(-1, 1);

            // A slot counts as filled only when the returned computer's id is above 0. The same
            // test is used for all four slots.
            if (oOrdinateur.getId() > 0) {
                jCheckBoxActiverClientGauche1.setEnabled(true);
                // The left second-slot button is enabled only while left slot 1 holds a client.
                jButtonSelectionnerClientGauche2.setEnabled(true);

                // A barreActif of 1 ticks the box; any other value leaves it unticked.
                if (oOrdinateur.getBarreActif() == 1) {
                    jCheckBoxActiverClientGauche1.setSelected(true);
                }
                else {
                    jCheckBoxActiverClientGauche1.setSelected(false);
                }
                
                jLabelNomClientGauche1.setText(oOrdinateur.getNom());
                jLabelIPClientGauche1.setText(oOrdinateur.getIP());
                // The port is an int, so it is converted to text for the label.
                jLabelPortClientGauche1.setText(Integer.toString(oOrdinateur.getPort()));

            } else {
                jCheckBoxActiverClientGauche1.setEnabled(false);
                jCheckBoxActiverClientGauche1.setSelected(false);
                jLabelNomClientGauche1.setText("");
                jLabelIPClientGauche1.setText("");
                jLabelPortClientGauche1.setText("");
                jButtonSelectionnerClientGauche2.setEnabled(false);
                // Next, slot 2 of this side is cleared in the store before slot 2 is looked up. A
                // second client left without a first is removed and shows as empty in this same
                // pass.
                jButtonSelectionnerClientGauche2.setSelected(false);
                //Enlever le client 2 de cette position (plus de client en 1er)
                oComputerRepository.clearBarre(-1, 2);
            }

            //Client gauche 2
            oOrdinateur = oComputerRepository.findByBarre(-1, 2);

            // This lookup runs after the clearing step above, so it finds nothing whenever left
            // slot 1 was empty.
            if (oOrdinateur.getId() > 0) {
                jCheckBoxActiverClientGauche2.setEnabled(true);

                if (oOrdinateur.getBarreActif() == 1) {
                    jCheckBoxActiverClientGauche2.setSelected(true);
                }
                else {
                    jCheckBoxActiverClientGauche2.setSelected(false);
                }

                jLabelNomClientGauche2.setText(oOrdinateur.getNom());
                jLabelIPClientGauche2.setText(oOrdinateur.getIP());
                jLabelPortClientGauche2.setText(Integer.toString(oOrdinateur.getPort()));

            } else {
                // Emptying the labels replaces the Nom, IP and Port placeholder texts set by
                // initComponents.
                jCheckBoxActiverClientGauche2.setEnabled(false);
                jCheckBoxActiverClientGauche2.setSelected(false);
                jLabelNomClientGauche2.setText("");
                jLabelIPClientGauche2.setText("");
                jLabelPortClientGauche2.setText("");
            }

            //Client droite 1
            oOrdinateur = oComputerRepository.findByBarre(1, 1);

            if (oOrdinateur.getId() > 0) {
                jCheckBoxActiverClientDroite1.setEnabled(true);
                // The right second-slot button is enabled only while right slot 1 holds a client.
                jButtonSelectionnerClientDroite2.setEnabled(true);

                if (oOrdinateur.getBarreActif() == 1) {
                    jCheckBoxActiverClientDroite1.setSelected(true);
                }
                else {
                    jCheckBoxActiverClientDroite1.setSelected(false);
                }

                jLabelNomClientDroite1.setText(oOrdinateur.getNom());
                jLabelIPClientDroite1.setText(oOrdinateur.getIP());
                jLabelPortClientDroite1.setText(Integer.toString(oOrdinateur.getPort()));

            } else {
                jCheckBoxActiverClientDroite1.setEnabled(false);
                jCheckBoxActiverClientDroite1.setSelected(false);
                jLabelNomClientDroite1.setText("");
                jLabelIPClientDroite1.setText("");
                jLabelPortClientDroite1.setText("");
                jButtonSelectionnerClientDroite2.setEnabled(false);
                // The right bar follows the same rule as the left: right slot 2 is cleared in the
                // store whenever right slot 1 is empty.
                jButtonSelectionnerClientDroite2.setSelected(false);                
                //Enlever le client 2 de cette position (plus de client en 1er)
                oComputerRepository.clearBarre(1, 2);
            }

            //Client droite 2
            oOrdinateur = oComputerRepository.findByBarre(1, 2);

            // This lookup runs after the right-side clearing step, so it is empty whenever right
            // slot 1 is.
            if (oOrdinateur.getId() > 0) {
                jCheckBoxActiverClientDroite2.setEnabled(true);

                if (oOrdinateur.getBarreActif() == 1) {
                    jCheckBoxActiverClientDroite2.setSelected(true);
                }
                else {
                    jCheckBoxActiverClientDroite2.setSelected(false);
                }

                jLabelNomClientDroite2.setText(oOrdinateur.getNom());
                jLabelIPClientDroite2.setText(oOrdinateur.getIP());
                jLabelPortClientDroite2.setText(Integer.toString(oOrdinateur.getPort()));

            } else {
                jCheckBoxActiverClientDroite2.setEnabled(false);
                jCheckBoxActiverClientDroite2.setSelected(false);
                jLabelNomClientDroite2.setText("");
                jLabelIPClientDroite2.setText("");
                jLabelPortClientDroite2.setText("");
            }            
        }
        else {
            // Reached when countComputers returns 0 or less. Three choices follow in turn: add
            // clients, import a configuration, or quit.
            int iReponse = JOptionPane.showConfirmDialog(
                    null,
                    "Pour utiliser MinorityScreen, vous devez ajouter des clients (destinataires des messages).\nVoulez-vous les ajouter ?",
                    "Assistant MinorityScreen",
                    JOptionPane.YES_NO_OPTION);
            if(iReponse == JOptionPane.YES_OPTION) {
                // The client manager and the slot re-check run later on the event thread. The
                // re-check repeats these prompts if the store is still empty.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        new Clients_Gestion();
                        initClientsSuivantConfig();
                    }
                });
            }
            else {
                // Asked only after the user declines to add clients. Declining this as well ends
                // the process.
                iReponse = JOptionPane.showConfirmDialog(
                        null,
                        "Souhaitez-vous importer la configuration des clients ?",
                        "Assistant MinorityScreen",
                        JOptionPane.YES_NO_OPTION);
                //if yes, show configuration_importer
                if(iReponse == JOptionPane.YES_OPTION) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // After the import window's constructor returns, the slots are read
                            // again, and the prompts start over if the store is still empty.
                            new Configuration_Importer();
                            initClientsSuivantConfig();
                        }
                    });
                }
                else {
                    JOptionPane.showMessageDialog(null,
                        "MinorityScreen ne peut pas fonctionner sans client.\nLe logiciel va maintenant se terminer.",
                        "Assistant MinorityScreen", JOptionPane.INFORMATION_MESSAGE);
                    dispose();
                    System.exit(0);
                }
            }
        }
    }

    /**
     * Opens one side window for each bar whose slot 1 is active, adds the slot 2 window when that
     * slot is active too, and builds the top bar when it is configured. The second Barre argument
     * is TRUE only when both windows of a side open; the third carries the dual-screen setting.
     * Returns TRUE when at least one window was built. Example: left 1 and left 2 active, right 1
     * inactive, right 2 active, top bar non gives two left windows, no right window, and TRUE.
     */
    public Boolean creationFenetres() {
        Configuration oConfiguration;
        oConfiguration = new Configuration();

        Boolean bDualScreenActif = Boolean.FALSE;
        // Only the exact text oui turns dual screen on for the new windows.
        if (oConfiguration.getDualScreen().equals("oui")) {
            bDualScreenActif = Boolean.TRUE;
        }

        ComputerRepository oComputerRepository;
        oComputerRepository = new ComputerRepository();

        // The four lookups are used without id checks. An empty slot is treated as inactive only
        // through its barreActif value.
        Ordinateur oOrdinateurGauche1 = oComputerRepository.findByBarre(-1,1);
        Ordinateur oOrdinateurGauche2 = oComputerRepository.findByBarre(-1,2);
        Ordinateur oOrdinateurDroite1 = oComputerRepository.findByBarre(1,1);
        Ordinateur oOrdinateurDroite2 = oComputerRepository.findByBarre(1,2);

        Boolean bbFenetreCree = Boolean.FALSE;

        // Faire une lecture des clients. Si premier actif : créer fenetre et si d'autres aussi actif créer l'autre fenetre
        if (oOrdinateurGauche1.getBarreActif() == 1) {
            // Slot 2 is looked at only when slot 1 is active. An active slot 2 under an inactive
            // slot 1 opens nothing.
            if (oOrdinateurGauche2.getBarreActif() == 1) {
                _obFenetreGauche1 = new Barre(oOrdinateurGauche1, Boolean.TRUE, bDualScreenActif);
                _obFenetreGauche1.setVisible(true);

                _obFenetreGauche2 = new Barre(oOrdinateurGauche2, Boolean.TRUE, bDualScreenActif);
                _obFenetreGauche2.setVisible(true);
                bbFenetreCree = true;
            }
            else {
                _obFenetreGauche1 = new Barre(oOrdinateurGauche1, Boolean.FALSE, bDualScreenActif);
                _obFenetreGauche1.setVisible(true);
                bbFenetreCree = true;
            }
        }
        // The right bar follows the same rules independently, so both sides may open windows in
        // the same call.
        if (oOrdinateurDroite1.getBarreActif() == 1) {
            if (oOrdinateurDroite2.getBarreActif() == 1) {
                _obFenetreDroite1 = new Barre(oOrdinateurDroite1, Boolean.TRUE, bDualScreenActif);
                _obFenetreDroite1.setVisible(true);

                _obFenetreDroite2 = new Barre(oOrdinateurDroite2, Boolean.TRUE, bDualScreenActif);
                _obFenetreDroite2.setVisible(true);
                bbFenetreCree = true;
            }
            else {
                _obFenetreDroite1 = new Barre(oOrdinateurDroite1, Boolean.FALSE, bDualScreenActif);
                _obFenetreDroite1.setVisible(true);
                bbFenetreCree = true;
            }
        }

        // The top bar counts as a created window, so it alone is enough for a TRUE result. No
        // setVisible call is made on it here, unlike the side windows.
        if (oConfiguration.getTopBarActive().equals("oui")) {
            _obhFenetreHaute = new BarreHaut();
            bbFenetreCree = true;
        }

        return bbFenetreCree;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built on the event thread. The discovery responder starts on its own thread
        // only after the constructor returns, so it never starts when the constructor itself ends
        // the process.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new MinorityScreen();
                new Thread(DiscoveryResponder.getInstance()).start();
            }
        });
    }    

    /**
     * Handles the frame's close button. The user must confirm before the frame is disposed and the
     * process exits. Any other answer leaves the window open, since the frame's own close
     * operation does nothing.
     */
    final class MainWindowCloseListener extends WindowAdapter {

        private final JFrame oFrame;

        public MainWindowCloseListener(JFrame frame) {
            this.oFrame = frame;
        }

        @Override
        public void windowClosing(WindowEvent e) {
            int iExitConfirmation;
            iExitConfirmation = JOptionPane.showConfirmDialog(null,
                    "Etes-vous sûr de vouloir quitter ?",
                    "Quitter",
                    JOptionPane.YES_NO_OPTION);
            if (iExitConfirmation == JOptionPane.YES_OPTION) {
                oFrame.dispose();
                System.exit(0);
            }
        }
    }

    /**
     * initComponents creates the widgets below. Panels map as follows: jPanel3 is the left bar
     * holding jPanel1 for slot 1 and jPanel5 for slot 2. jPanel12 is the right bar holding jPanel4
     * and jPanel6. jPanel11 is the top bar, jPanel14 the preview, jPanel13 the server, and
     * jPanel16 the activation button, all inside jPanel2.
     */
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JButton jButtonSelectionnerClientGauche2;
    private JCheckBox jCheckBoxActiverClientGauche2;
    private JPanel jPanel7;
    private JLabel jLabelPortClientGauche2;
    private JLabel jLabelIPClientGauche2;
    private JLabel jLabelNomClientGauche2;
    private JPanel jPanel1;
    private JCheckBox jCheckBoxActiverClientGauche1;
    private JButton jButtonSelectionnerClientGauche1;
    private JPanel jPanel8;
    private JLabel jLabelNomClientGauche1;
    private JLabel jLabelIPClientGauche1;
    private JLabel jLabelPortClientGauche1;
    private JPanel jPanel11;
    private JCheckBox jCheckBoxActiverBarreHaut;
    private JPanel jPanel14;
    private JLabel jImage;
    private JPanel jPanel13;
    private JLabel jLabel9;
    private JTextField jTextFieldEtatServeur;
    private JLabel jLabel1;
    private JLabel jLabelIPServeur;
    private JLabel jLabelPortServeur;
    private JPanel jPanel12;
    private JPanel jPanel6;
    private JButton jButtonSelectionnerClientDroite2;
    private JCheckBox jCheckBoxActiverClientDroite2;
    private JPanel jPanel10;
    private JLabel jLabelPortClientDroite2;
    private JLabel jLabelIPClientDroite2;
    private JLabel jLabelNomClientDroite2;
    private JPanel jPanel4;
    private JCheckBox jCheckBoxActiverClientDroite1;
    private JButton jButtonSelectionnerClientDroite1;
    private JPanel jPanel9;
    private JLabel jLabelPortClientDroite1;
    private JLabel jLabelIPClientDroite1;
    private JLabel jLabelNomClientDroite1;
    private JPanel jPanel16;
    private JButton jButtonActiverMinorityScreen;
    private JMenuBar jMenuBar1;
    private JMenu jMenu1;
    private JMenuItem jMenuItemQuitter;
    private JMenu jMenu2;
    private JMenuItem jMenuItemGestionClients;
    private JMenuItem jMenuItemGestionApplication;
    private JMenuItem jMenuItemGestionServeur;
    private JPopupMenu.Separator jSeparator1;
    private JMenuItem jMenuItemInfos;
    private JMenuItem jMenuItemImporterConfig;
    private JMenuItem jMenuItemExporterConfig;
    private JMenu jMenu3;
    private JMenuItem jMenuItemAide;
    private JMenuItem jMenuItemStatistiques;
    private JMenuItem jMenuItemMaj;
    private JMenuItem jMenuItemMinorityScreenAgent;
    private JMenuItem jMenuItemAPropos;

    /**
     * Creates every widget, wires its listener, nests the panels with GroupLayout and packs the
     * frame to their preferred sizes. It must run before anything else in the constructor, because
     * every later step uses these fields.
     */
    private void initComponents() {
        //GEN-BEGIN:initComponents
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel5 = new JPanel();
        jButtonSelectionnerClientGauche2 = new JButton();
        jCheckBoxActiverClientGauche2 = new JCheckBox();
        jPanel7 = new JPanel();
        jLabelPortClientGauche2 = new JLabel();
        jLabelIPClientGauche2 = new JLabel();
        jLabelNomClientGauche2 = new JLabel();
        jPanel1 = new JPanel();
        jCheckBoxActiverClientGauche1 = new JCheckBox();
        jButtonSelectionnerClientGauche1 = new JButton();
        jPanel8 = new JPanel();
        jLabelNomClientGauche1 = new JLabel();
        jLabelIPClientGauche1 = new JLabel();
        jLabelPortClientGauche1 = new JLabel();
        jPanel11 = new JPanel();
        jCheckBoxActiverBarreHaut = new JCheckBox();
        jPanel14 = new JPanel();
        jImage = new JLabel();
        jPanel13 = new JPanel();
        jLabel9 = new JLabel();
        jTextFieldEtatServeur = new JTextField();
        jLabel1 = new JLabel();
        jLabelIPServeur = new JLabel();
        jLabelPortServeur = new JLabel();
        jPanel12 = new JPanel();
        jPanel6 = new JPanel();
        jButtonSelectionnerClientDroite2 = new JButton();
        jCheckBoxActiverClientDroite2 = new JCheckBox();
        jPanel10 = new JPanel();
        jLabelPortClientDroite2 = new JLabel();
        jLabelIPClientDroite2 = new JLabel();
        jLabelNomClientDroite2 = new JLabel();
        jPanel4 = new JPanel();
        jCheckBoxActiverClientDroite1 = new JCheckBox();
        jButtonSelectionnerClientDroite1 = new JButton();
        jPanel9 = new JPanel();
        jLabelPortClientDroite1 = new JLabel();
        jLabelIPClientDroite1 = new JLabel();
        jLabelNomClientDroite1 = new JLabel();
        jPanel16 = new JPanel();
        jButtonActiverMinorityScreen = new JButton();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItemQuitter = new JMenuItem();
        jMenu2 = new JMenu();
        jMenuItemGestionClients = new JMenuItem();
        jMenuItemGestionApplication = new JMenuItem();
        jMenuItemGestionServeur = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        jMenuItemInfos = new JMenuItem();
        jMenuItemImporterConfig = new JMenuItem();
        jMenuItemExporterConfig = new JMenuItem();
        jMenu3 = new JMenu();
        jMenuItemAide = new JMenuItem();
        jMenuItemStatistiques = new JMenuItem();
        jMenuItemMaj = new JMenuItem();
        jMenuItemMinorityScreenAgent = new JMenuItem();
        jMenuItemAPropos = new JMenuItem();

        // Closing is left to MainWindowCloseListener. The frame is not resizable, so users cannot
        // change the size computed by pack.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("MinorityScreen");
        setFocusable(false);
        setResizable(false);

        // Each bar panel prefers 260 by 276 pixels; the client sub-panels inside prefer 240 by
        // 110.
        jPanel3.setBorder(BorderFactory.createTitledBorder("Barre de gauche"));
        jPanel3.setPreferredSize(new Dimension(260, 276));

        jPanel5.setBorder(BorderFactory.createEtchedBorder());
        jPanel5.setPreferredSize(new Dimension(240, 110));

        // Stays disabled until initClientsSuivantConfig finds a client in left slot 1.
        jButtonSelectionnerClientGauche2.setText("Client 2");
        jButtonSelectionnerClientGauche2.setEnabled(false);
        jButtonSelectionnerClientGauche2.setFocusable(false);
        // Opens the favourite-client picker for the left bar, side -1, slot 2, on the event thread
        // and hands it this frame.
        jButtonSelectionnerClientGauche2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new Clients_Selection(Clients_Selection.viTypeClientFavoris, getMinorityScreen(), -1, 2, 0, "");
                    }
                });
            }
        });

        jCheckBoxActiverClientGauche2.setText("Activer");
        jCheckBoxActiverClientGauche2.setEnabled(false);
        jCheckBoxActiverClientGauche2.setFocusable(false);
        // The label sits left of the box. The right-side checkboxes keep the default placement.
        jCheckBoxActiverClientGauche2.setHorizontalTextPosition(SwingConstants.LEFT);
        // The ticked state is saved at once through majClientGauche. A slot without a client keeps
        // nothing.
        jCheckBoxActiverClientGauche2.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                majClientGauche(2, jCheckBoxActiverClientGauche2.isSelected());
            }
        });

        jPanel7.setOpaque(false);
        // The three text labels of the slot sit in a panel with a preferred size of 216 by 55.
        jPanel7.setPreferredSize(new java.awt.Dimension(216, 55));

        jLabelPortClientGauche2.setText("Port");

        jLabelIPClientGauche2.setText("IP");

        jLabelNomClientGauche2.setText("Nom");

        // Name, IP and port labels are stacked and left-aligned. The gap before the port label is
        // at least 7 pixels and can grow.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNomClientGauche2)
                    .addComponent(jLabelIPClientGauche2)
                    .addComponent(jLabelPortClientGauche2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addComponent(jLabelNomClientGauche2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelIPClientGauche2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addComponent(jLabelPortClientGauche2))
        );

        // The button row sits above the label panel. The button stretches across the spare width
        // and the checkbox sits at its right; the label panel prefers a width of 204.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addComponent(jButtonSelectionnerClientGauche2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxActiverClientGauche2)))
                .addContainerGap())
        );
        // The button is fixed at 35 pixels high and shares a baseline with its checkbox. The gap
        // after the labels takes any extra height.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSelectionnerClientGauche2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxActiverClientGauche2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setToolTipText("Client gauche");
        jPanel1.setPreferredSize(new Dimension(240, 110));

        jCheckBoxActiverClientGauche1.setText("Activer");
        jCheckBoxActiverClientGauche1.setEnabled(false);
        jCheckBoxActiverClientGauche1.setFocusable(false);
        jCheckBoxActiverClientGauche1.setHorizontalTextPosition(SwingConstants.LEFT);
        // Saved immediately through majClientGauche for left slot 1.
        jCheckBoxActiverClientGauche1.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                majClientGauche(1, jCheckBoxActiverClientGauche1.isSelected());
            }
        });

        jButtonSelectionnerClientGauche1.setText("Client 1");
        jButtonSelectionnerClientGauche1.setEnabled(false);
        jButtonSelectionnerClientGauche1.setFocusable(false);
        // Opens the favourite-client picker for left slot 1, handing it this frame.
        jButtonSelectionnerClientGauche1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new Clients_Selection(Clients_Selection.viTypeClientFavoris, getMinorityScreen(), -1, 1, 0, "");
                    }
                });
            }
        });

        jPanel8.setPreferredSize(new java.awt.Dimension(216, 55));

        jLabelNomClientGauche1.setText("Nom");

        jLabelIPClientGauche1.setText("IP");

        jLabelPortClientGauche1.setText("Port");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNomClientGauche1)
                    .addComponent(jLabelIPClientGauche1)
                    .addComponent(jLabelPortClientGauche1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addComponent(jLabelNomClientGauche1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelIPClientGauche1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addComponent(jLabelPortClientGauche1))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Same arrangement as slot 2, except that the slot 1 button prefers a width of 139.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jButtonSelectionnerClientGauche1, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxActiverClientGauche1)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSelectionnerClientGauche1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxActiverClientGauche1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Stacks the two left slot panels, each held at 127 pixels high with an unrelated gap
        // between them, at a preferred width of 228.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                    .addComponent(jPanel5, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel11.setBorder(BorderFactory.createTitledBorder("Barre du haut"));

        jCheckBoxActiverBarreHaut.setText("Activer");
        jCheckBoxActiverBarreHaut.setFocusable(false);
        jCheckBoxActiverBarreHaut.setHorizontalTextPosition(SwingConstants.LEFT);
        // Each click writes oui or non to the top-bar setting through a fresh Configuration and
        // saves it immediately. A top bar window that is already open is not touched here.
        jCheckBoxActiverBarreHaut.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                Configuration oConfiguration;
                oConfiguration = new Configuration();
                if (jCheckBoxActiverBarreHaut.isSelected()) {
                    oConfiguration.setTopBarActive("oui");
                }
                else {
                    oConfiguration.setTopBarActive("non");
                }
                oConfiguration.save();
            }
        });

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        // Inside the top-bar panel the checkbox is indented by a fixed 77-pixel gap and is 35
        // pixels high.
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addGap(77, 77, 77)
                .addComponent(jCheckBoxActiverBarreHaut)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxActiverBarreHaut, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(11, Short.MAX_VALUE))
        );

        jPanel14.setBorder(BorderFactory.createTitledBorder("Aperçu"));

        jImage.setBackground(new Color(51, 0, 204));
        jImage.setHorizontalAlignment(SwingConstants.CENTER);
        jImage.setFocusable(false);
        jImage.setHorizontalTextPosition(SwingConstants.CENTER);

        // The preview label is fixed at 200 by 224 pixels, and an ImageIcon is drawn centred at
        // its own size, not scaled.
        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jImage, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel14Layout.setVerticalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jImage, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel13.setBorder(BorderFactory.createTitledBorder("Serveur"));
        jPanel13.setPreferredSize(new Dimension(260, 176));

        jLabel9.setText("Etat");

        // White bold text sits on the background colour set by majUIServeur. Disabling the field
        // makes it read-only, and the disabled text colour is also white so the text stays
        // readable.
        jTextFieldEtatServeur.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        jTextFieldEtatServeur.setForeground(new Color(255, 255, 255));
        jTextFieldEtatServeur.setHorizontalAlignment(SwingConstants.CENTER);
        jTextFieldEtatServeur.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        jTextFieldEtatServeur.setDisabledTextColor(new Color(255, 255, 255));
        jTextFieldEtatServeur.setEnabled(false);
        jTextFieldEtatServeur.setRequestFocusEnabled(false);

        jLabel1.setText("IP / Port");

        jLabelIPServeur.setText("IP");

        jLabelPortServeur.setText("Port");

        GroupLayout jPanel13Layout = new GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        // The captions form the first column. The IP label stretches from 123 pixels, then comes
        // an 18-pixel gap and the port label fixed at 41 pixels; the status field spans the same
        // column.
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel13Layout.createSequentialGroup()
                        .addComponent(jLabelIPServeur, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabelPortServeur, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jTextFieldEtatServeur))
                .addContainerGap())
        );
        // The status field, 17 pixels high, is on the first row; the IP and port labels are on the
        // second.
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldEtatServeur, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabelIPServeur)
                    .addComponent(jLabelPortServeur))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel12.setBorder(BorderFactory.createTitledBorder("Barre de droite"));
        jPanel12.setPreferredSize(new Dimension(260, 276));

        jPanel6.setBorder(BorderFactory.createEtchedBorder());
        jPanel6.setPreferredSize(new Dimension(240, 110));

        jButtonSelectionnerClientDroite2.setText("Client 2");
        jButtonSelectionnerClientDroite2.setEnabled(false);
        jButtonSelectionnerClientDroite2.setFocusable(false);
        // Favourite-client picker for the right bar, side 1, slot 2.
        jButtonSelectionnerClientDroite2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new Clients_Selection(Clients_Selection.viTypeClientFavoris, getMinorityScreen(), 1, 2, 0, "");
                    }
                });
            }
        });

        jCheckBoxActiverClientDroite2.setText("Activer");
        jCheckBoxActiverClientDroite2.setEnabled(false);
        jCheckBoxActiverClientDroite2.setFocusable(false);
        // Saved immediately through majClientDroite for right slot 2.
        jCheckBoxActiverClientDroite2.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                majClientDroite(2, jCheckBoxActiverClientDroite2.isSelected());
            }
        });

        jPanel10.setPreferredSize(new java.awt.Dimension(216, 55));

        jLabelPortClientDroite2.setText("Port");

        jLabelIPClientDroite2.setText("IP");

        jLabelNomClientDroite2.setText("Nom");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNomClientDroite2)
                    .addComponent(jLabelIPClientDroite2)
                    .addComponent(jLabelPortClientDroite2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addComponent(jLabelNomClientDroite2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelIPClientDroite2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addComponent(jLabelPortClientDroite2))
        );

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // Mirror image of the left slot layout: the checkbox comes first and the button fills the
        // remaining width.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jCheckBoxActiverClientDroite2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonSelectionnerClientDroite2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxActiverClientDroite2)
                    .addComponent(jButtonSelectionnerClientDroite2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setPreferredSize(new Dimension(240, 110));

        jCheckBoxActiverClientDroite1.setText("Activer");
        jCheckBoxActiverClientDroite1.setEnabled(false);
        jCheckBoxActiverClientDroite1.setFocusable(false);
        jCheckBoxActiverClientDroite1.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // Saved immediately through majClientDroite for right slot 1.
                majClientDroite(1, jCheckBoxActiverClientDroite1.isSelected());
            }
        });

        jButtonSelectionnerClientDroite1.setText("Client 1");
        jButtonSelectionnerClientDroite1.setEnabled(false);
        jButtonSelectionnerClientDroite1.setFocusable(false);
        jButtonSelectionnerClientDroite1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        // Favourite-client picker for right slot 1.
                        new Clients_Selection(Clients_Selection.viTypeClientFavoris, getMinorityScreen(), 1, 1, 0, "");
                    }
                });
            }
        });

        jPanel9.setPreferredSize(new java.awt.Dimension(216, 55));

        jLabelPortClientDroite1.setText("Port");

        jLabelIPClientDroite1.setText("IP");

        jLabelNomClientDroite1.setText("Nom");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNomClientDroite1)
                    .addComponent(jLabelIPClientDroite1)
                    .addComponent(jLabelPortClientDroite1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The right slot 1 labels use a plain related gap before the port label, where the other
        // slots let that gap grow from 7 pixels.
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addComponent(jLabelNomClientDroite1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelIPClientDroite1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelPortClientDroite1))
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jCheckBoxActiverClientDroite1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonSelectionnerClientDroite1, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxActiverClientDroite1)
                    .addComponent(jButtonSelectionnerClientDroite1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        // The right bar uses the same 228-pixel width and 127-pixel slot heights as the left bar.
        jPanel12Layout.setHorizontalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel12Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                    .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel12Layout.setVerticalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel12Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jButtonActiverMinorityScreen.setText("Activer MinorityScreen");
        jButtonActiverMinorityScreen.setFocusable(false);
        jButtonActiverMinorityScreen.setPreferredSize(new Dimension(240, 40));
        jButtonActiverMinorityScreen.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // Same action as pressing Enter, since the constructor makes this the default
                // button.
                activateScreens();
            }
        });

        GroupLayout jPanel16Layout = new GroupLayout(jPanel16);
        jPanel16.setLayout(jPanel16Layout);
        jPanel16Layout.setHorizontalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonActiverMinorityScreen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The button is 35 pixels high, with a 33-pixel gap above it and a gap of at least 32
        // pixels below.
        jPanel16Layout.setVerticalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addComponent(jButtonActiverMinorityScreen, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(32, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Outer arrangement, left to right: the left bar, then a column with the top bar over the
        // preview, then the right bar. The server panel sits under the first two columns and the
        // button panel under the right bar.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jPanel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(jPanel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Both side bars prefer a height of 351 pixels beside the top-bar and preview column.
        // After a flexible gap, the lower row holds the 87-pixel server panel next to the button
        // panel.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel12, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel13, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            )
        );

        jMenu1.setText("Fichier");

        // Ctrl+Q ends the process at once, with no confirmation and no dispose, unlike the
        // window's close button.
        jMenuItemQuitter.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        jMenuItemQuitter.setText("Quitter");
        jMenuItemQuitter.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                System.exit(0);
            }
        });
        jMenu1.add(jMenuItemQuitter);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Configuration");

        jMenuItemGestionClients.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        jMenuItemGestionClients.setText("Gestion des clients");
        // Builds the client manager, then reads the four slots again so the main window shows any
        // change.
        jMenuItemGestionClients.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new Clients_Gestion();
                        //Mise à jour informations fenêtre principale
                        initClientsSuivantConfig();
                    }
                });
            }
        });
        jMenu2.add(jMenuItemGestionClients);

        jMenuItemGestionApplication.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        jMenuItemGestionApplication.setText("Gestion de l'application");
        // After the application settings window is built, refreshScreenState runs with FALSE. The
        // preview and the top-bar box are redrawn, but no auto-start is attempted.
        jMenuItemGestionApplication.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new Configuration_Gestion();
                        refreshScreenState(Boolean.FALSE);
                    }
                });
            }
        });
        jMenu2.add(jMenuItemGestionApplication);

        jMenuItemGestionServeur.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        jMenuItemGestionServeur.setText("Gestion du serveur");
        // Runs the same FALSE refresh after the server settings window. The server IP and port
        // labels are not read again here.
        jMenuItemGestionServeur.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new Serveur_Gestion();
                        refreshScreenState(Boolean.FALSE);
                    }
                });
            }
        });
        jMenu2.add(jMenuItemGestionServeur);
        jMenu2.add(jSeparator1);

        jMenuItemInfos.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        jMenuItemInfos.setText("Information");
        jMenuItemInfos.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // Lists the configuration directory and the received-files folder, each on its own
                // line under a heading and indented with spaces.
                String vConfig;
                
                Configuration oConfiguration;
                oConfiguration = new Configuration();
                vConfig =   "Chemin vers configuration  : \n" +
                           "                           "+_oGestionOS.getConfigDirectory(true)+"\n";

                vConfig +=  "Chemin vers fichiers reçus : \n" +
                           "                           "+oConfiguration.getReceivedFilesPath(false)+"\n";
                
                JOptionPane.showMessageDialog(null, vConfig+"\n", "MinorityScreen - Informations concernant la configuration", JOptionPane.INFORMATION_MESSAGE);
            }
        });
        jMenu2.add(jMenuItemInfos);

        jMenuItemImporterConfig.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        jMenuItemImporterConfig.setText("Importer...");
        // Opens the import window without reading the client slots again afterwards, unlike the
        // import offered by initClientsSuivantConfig.
        jMenuItemImporterConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new Configuration_Importer();
                    }
                });
            }
        });
        jMenu2.add(jMenuItemImporterConfig);

        jMenuItemExporterConfig.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        jMenuItemExporterConfig.setText("Exporter...");
        // Opens the export window only; nothing in this frame changes.
        jMenuItemExporterConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new Configuration_Exporter();
                    }
                });
            }
        });
        jMenu2.add(jMenuItemExporterConfig);

        jMenuBar1.add(jMenu2);

        jMenu3.setText("?");

        // F1 opens the help page through the desktop. Any exception from the opener is caught here
        // and no message is shown.
        jMenuItemAide.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        jMenuItemAide.setText("Aide");
        jMenuItemAide.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jMenuItemAide.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                String oConnexionAide = "http://www.freeware-editor.example/freewares/aide/MinorityScreen.html";
                try {
                    AppPaths.openWithDesktop(oConnexionAide, 2);
                } catch (Exception ex) {
                    ;
                }
            }
        });
        jMenu3.add(jMenuItemAide);

        jMenuItemStatistiques.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        jMenuItemStatistiques.setText("Statistiques");
        // F2 opens the statistics window on the event thread.
        jMenuItemStatistiques.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new Statistiques_Gestion();
                    }
                });
            }
        });
        jMenu3.add(jMenuItemStatistiques);

        jMenuItemMaj.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        jMenuItemMaj.setText("Mettre à jour MinorityScreen");
        jMenuItemMaj.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // Removing the dot turns the version text into a number: 5.1 becomes 51, which is
                // appended as the version parameter of the update address.
                int oVersionNumerique = Integer.parseInt("5.1".replace(".", ""));
                String oConnexionMAJ = "http://www.freeware-editor.example/freewares/maj.php?log=6&ver=" + oVersionNumerique;
                try {
                    AppPaths.openWithDesktop(oConnexionMAJ, 2);
                } catch (IOException | URISyntaxException ex) {
                    ;
                }
            }
        });
        jMenu3.add(jMenuItemMaj);

        jMenuItemMinorityScreenAgent.setText("MinorityScreen Agent for Android");
        jMenuItemMinorityScreenAgent.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                String oTaAndroid = "";
                String pCampaign = "&utm_campaign=MinorityScreenAgent";
                // The campaign parameter is joined onto the query part of the page address before
                // the page is opened through the desktop.
                String oConnexionApropos = "http://www.freeware-editor.example/freewares/freeware-19-MinorityScreen-Agent.html?utm_source=APropos&utm_medium=Application" + pCampaign + oTaAndroid;
                try {
                    AppPaths.openWithDesktop(oConnexionApropos, 2);
                } catch (IOException | URISyntaxException ex) {
                    ;
                }
            }
        });
        jMenu3.add(jMenuItemMinorityScreenAgent);

        jMenuItemAPropos.setText("A propos...");
        jMenuItemAPropos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        // Passes _osVersion to the about window.
                        new APropos(_osVersion);
                    }
                });
            }
        });
        jMenu3.add(jMenuItemAPropos);

        jMenuBar1.add(jMenu3);

        setJMenuBar(jMenuBar1);

        // The content pane holds only jPanel2, at its preferred size in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // pack must come last, after the menu bar and every layout are in place, so the computed
        // frame size includes them.
        pack();
    }//GEN-END:initComponents
}
