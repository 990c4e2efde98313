/*
 * Modal Swing dialog that adds a computer record or edits a stored one: name, IPv4 address, port,
 * a confirmation flag, and the width and colour of a bar. The constructor builds every widget
 * through initComponents, fills them from the stored record (id above zero), from a supplied
 * Ordinateur, or from defaults, and then shows the dialog. Because the dialog is modal, the
 * constructor returns only after the dialog is disposed. The save button checks the name, the IP
 * and the port, and refuses an IP already held by another record. It then writes the record
 * through sauvegardeConfigClient and closes. A title-bar close asks for confirmation, while the
 * cancel button closes at once.
 */
package application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import communication.MessageSender;
import manager.AppPaths;
import manager.ComputerRepository;

import serialisation.Ordinateur;

/**
 * Window to add a new computer.
 * 
 * If _viId == 0 : add a new computer
 * If _viId > 0 : configure the computer_id
 *
 */
public class Clients_Formulaire extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private AppPaths _oGestionOS;

	/**
	 * Does every lookup by id, every lookup by IP and the final save; it is created in the
	 * constructor before the prefill branch, which already needs it.
	 */
	private final ComputerRepository _oGestionConfigurationClientSql;
	
	/** Id of the computer to configure */
	private final int _viId; 
	/**
	 * Prefill source used only when adding (id zero); may be null, in which case the name and IP
	 * start empty and the port takes its default.
	 */
	private final Ordinateur _oOrdinateurTmp;
	
   private JButton jButtonEnregistrer;
   private JButton jButtonFermer;
   private JButton jButtonModifierCouleur;
   private JCheckBox jCheckBoxConfirmation;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel5;
   private JLabel jLabel7;
   /**
    * Shows the slider's current value as text; the slider's change listener keeps it in step.
    */
   private JLabel jLabelTailleClient;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   /**
    * Its background colour is the form's only store for the chosen bar colour: the colour dialog
    * writes it and sauvegardeConfigClient reads it back.
    */
   private JPanel jPanelCouleur;
   /**
    * Bar width, limited to 1 through 9 in initComponents.
    */
   private JSlider jSliderTailleClient;
   private JTextField jTextClientIP;
   private JTextField jTextClientNom;
   private JTextField jTextClientPort;
   

  /**
   * The id must be final and is assigned after initComponents, but before the branch that decides
   * between editing and adding.
   */
  public Clients_Formulaire(final int pviId, final Ordinateur poOrdinateurTmp) {
         
        // Must run first, because every widget field used below is still null until this call
        // creates it.
        initComponents();

        _oGestionOS = new AppPaths();

        /* Use the system look and feel */
        try {
	        // Components already exist at this point, so updateComponentTreeUI is what restyles
	        // them. If setting the look and feel throws, the icon, position and close-operation
	        // calls in the same block are skipped; initComponents has already set the close
	        // operation.
	        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	        SwingUtilities.updateComponentTreeUI(this);
	        setIconImages(MessageSender.loadIcons());
	        setLocationRelativeTo(this.getParent());
	        // Title-bar closes do nothing on their own, so WindowCloseListener decides whether the
	        // dialog goes away.
	        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        } catch(ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {}
        
        jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));
        jButtonEnregistrer.setIcon(MessageSender.loadOilIcon("bouton_ok_dialog-accept.png"));
        jButtonModifierCouleur.setIcon(MessageSender.loadOilIcon("bouton_modifier_edit-3.png"));
      	      
        _viId = pviId;
        _oOrdinateurTmp = poOrdinateurTmp;
        
        _oGestionConfigurationClientSql = new ComputerRepository();
        
        final Clients_Formulaire form = this;
            
        // Editing: every field shown on the form is copied from the stored record.
        if(form._viId > 0) {
            	
        	final Ordinateur oOrdinateur = form._oGestionConfigurationClientSql.findById(form._viId);
            	
        	form.jTextClientNom.setText(oOrdinateur.getNom());
            form.jTextClientIP.setText(oOrdinateur.getIP());
            form.jTextClientPort.setText(Integer.toString(oOrdinateur.getPort()));
            form.jSliderTailleClient.setValue(oOrdinateur.getBarreLargeur());
            // The colour is kept as a packed int from getRGB; new Color(int) reads only the low 24
            // bits and makes the colour opaque, so a stored black (0xFF000000) comes back as
            // opaque black.
            form.jPanelCouleur.setBackground(new Color(oOrdinateur.getBarreCouleur()));
            // Any positive stored value ticks the box, though saving writes only 0 or 1.
            if(oOrdinateur.getConfirmation() > 0){
            	form.jCheckBoxConfirmation.setSelected(true);
            } else {
            	form.jCheckBoxConfirmation.setSelected(false);
            }
        } else {
        	// Adding with a template: only the name, IP and port come from it; the bar settings
        	// below always start at their defaults.
        	if(form._oOrdinateurTmp != null){
        		form.jTextClientNom.setText(form._oOrdinateurTmp.getNom());
        		form.jTextClientIP.setText(form._oOrdinateurTmp.getIP());
        		form.jTextClientPort.setText(Integer.toString(form._oOrdinateurTmp.getPort()));
        	} else {
        		// Same default port text that initComponents already set.
        		form.jTextClientPort.setText("4321");
        	}
        	
        	// Setting 5 fires the slider's change listener, so the value label switches from its
        	// initial "1" to "5"; colour starts black and confirmation off.
        	form.jSliderTailleClient.setValue(5);
        	form.jPanelCouleur.setBackground(new Color(Color.black.getRGB()));
        	form.jCheckBoxConfirmation.setSelected(false);
        }
        
        // Registered after the fields are filled; it is the only handler for a title-bar close.
        addWindowListener(new WindowCloseListener());

        // Modal, so this call blocks until fermerFenetre disposes the dialog.
        this.setVisible(true);
    }                        

    /**
     * Creates all widgets, wires their listeners, and lays out three titled panels (general,
     * option, bar) above a row of two buttons, then packs. Listeners reach the fields through the
     * captured form reference, so they read live widget values when they fire.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jPanelCouleur = new JPanel();
        jButtonModifierCouleur = new JButton();
        jLabelTailleClient = new JLabel();
        jSliderTailleClient = new JSlider();
        jLabel1 = new JLabel();
        jButtonFermer = new JButton();
        jButtonEnregistrer = new JButton();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jTextClientNom = new JTextField();
        jLabel5 = new JLabel();
        jTextClientIP = new JTextField();
        jLabel7 = new JLabel();
        jTextClientPort = new JTextField();
        jPanel3 = new JPanel();
        jCheckBoxConfirmation = new JCheckBox();
        final Clients_Formulaire form = this;

        form.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        form.setTitle("MinorityScreen - Enregistrer un client");
        // Making the dialog modal is what lets the constructor's setVisible block until the dialog
        // is closed.
        form.setModal(true);
        form.setResizable(false);

        form.jPanel1.setBorder(BorderFactory.createTitledBorder("Paramétrage de la barre"));

        form.jLabel3.setText("Couleur");

        form.jPanelCouleur.setBorder(BorderFactory.createEtchedBorder());

        // The swatch has no children; zero gaps that can grow let it stretch, so only its
        // background shows.
        final GroupLayout jPanelCouleurLayout = new GroupLayout(form.jPanelCouleur);
        form.jPanelCouleur.setLayout(jPanelCouleurLayout);
        jPanelCouleurLayout.setHorizontalGroup(
            jPanelCouleurLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            	.addGap(0, 0, Short.MAX_VALUE)
        );
        jPanelCouleurLayout.setVerticalGroup(
            jPanelCouleurLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            	.addGap(0, 0, Short.MAX_VALUE)
        );

        form.jButtonModifierCouleur.setText("Modifier");
        form.jButtonModifierCouleur.setFocusable(false);
        form.jButtonModifierCouleur.setHorizontalAlignment(SwingConstants.LEADING);
        // Opens a colour chooser seeded with the swatch's current colour; only OK changes the
        // swatch.
        form.jButtonModifierCouleur.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent evt) {

                final JLabel jlAperscu;
            	
            	// Sample text in bold 28-point type replaces the default preview, so the chosen
            	// colour is shown on text.
            	jlAperscu = new JLabel("MinorityScreen", SwingConstants.CENTER);
            	jlAperscu.setFont(new Font("SansSerif", Font.BOLD, 28));
            	jlAperscu.setSize(jlAperscu.getPreferredSize());
            	jlAperscu.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
            	
                final JColorChooser jcolorchooser = new JColorChooser(form.jPanelCouleur.getBackground());  
                jcolorchooser.setPreviewPanel (jlAperscu);
                 
                // Removes the chooser panels whose class name matches the RGB or HSB panel,
                // leaving the rest. If the runtime uses other class names, nothing matches and
                // every panel stays.
                AbstractColorChooserPanel aacolorchooserpanel[] = jcolorchooser.getChooserPanels();  
                for (final AbstractColorChooserPanel abstractcolorchooserpanel : aacolorchooserpanel) {  
                    final String s = abstractcolorchooserpanel.getClass().getName();  
                    if(s.equals("javax.swing.colorchooser.DefaultRGBChooserPanel") || s.equals("javax.swing.colorchooser.DefaultHSBChooserPanel"))
                        jcolorchooser.removeChooserPanel(abstractcolorchooserpanel);
                }  
              
                // The OK listener copies the chosen colour into the swatch; the empty cancel
                // listener leaves the swatch as it was.
                final JDialog jdialog = JColorChooser.createDialog(form, "Couleur de la barre", true, jcolorchooser, new ActionListener() {             
                    public final void actionPerformed(final ActionEvent evt) {
                    	form.jPanelCouleur.setBackground(jcolorchooser.getColor());              	
                    }
                }, new ActionListener() {
                    public final void actionPerformed(final ActionEvent evt) {
                    }
                });
                // The chooser dialog is modal, so the button handler waits here until it closes.
                jdialog.setVisible(true); 
                
            }
        });

        form.jLabelTailleClient.setHorizontalAlignment(SwingConstants.CENTER);
        // Matches the slider's initial value of 1 set below.
        form.jLabelTailleClient.setText("1");

        // Integer steps from 1 to 9 inclusive.
        form.jSliderTailleClient.setMajorTickSpacing(1);
        form.jSliderTailleClient.setMaximum(9);
        form.jSliderTailleClient.setMinimum(1);
        form.jSliderTailleClient.setMinorTickSpacing(1);
        form.jSliderTailleClient.setValue(1);
        form.jSliderTailleClient.setFocusable(false);
        // Fires on user drags and on programmatic setValue calls alike, including the
        // constructor's default of 5 and a stored width.
        form.jSliderTailleClient.addChangeListener(new ChangeListener() {
            public final void stateChanged(ChangeEvent evt) {
                form.jLabelTailleClient.setText(Integer.toString(form.jSliderTailleClient.getValue()));
            }
        });

        form.jLabel1.setText("Largeur");

        final GroupLayout jPanel1Layout = new GroupLayout(form.jPanel1);
        form.jPanel1.setLayout(jPanel1Layout);
        // Horizontal layout: labels on the left, slider and swatch stretching in the middle, value
        // label and the 140-pixel colour button on the right.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(form.jLabel1)
                        .addGap(12, 12, 12)
                        .addComponent(form.jSliderTailleClient, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(form.jLabel3)
                        .addGap(12, 12, 12)
                        .addComponent(form.jPanelCouleur, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(form.jLabelTailleClient, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addComponent(form.jButtonModifierCouleur, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(form.jLabel1)
                    .addComponent(form.jSliderTailleClient, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(form.jLabelTailleClient))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(form.jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(form.jPanelCouleur, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(form.jButtonModifierCouleur, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Cancel disposes straight away, with none of the confirmation that a title-bar close asks
        // for.
        form.jButtonFermer.setText("Annuler");
        form.jButtonFermer.setFocusable(false);
        form.jButtonFermer.setHorizontalAlignment(SwingConstants.LEADING);
        form.jButtonFermer.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                form.fermerFenetre();
            }
        });

        form.jButtonEnregistrer.setText("Enregistrer");
        form.jButtonEnregistrer.setFocusable(false);
        form.jButtonEnregistrer.setHorizontalAlignment(SwingConstants.LEADING);
        // Checks run in the order name, IP, then port; the first failure shows a warning and
        // nothing is saved.
        form.jButtonEnregistrer.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent evt) {
            	final Clients_Formulaire form = Clients_Formulaire.this;
            	
            	String adresse = form.jTextClientNom.getText();
            	String AdresseIP = form.jTextClientIP.getText();
            	// The range check below rejects anything outside 1 to 65535, for example "70000"
            	// or "0".
            	int port = MessageSender.parseIntOrZero(form.jTextClientPort.getText());
            	
            	String sIPAddressPatern = "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
                String sIP = AdresseIP;
                Pattern p1 = Pattern.compile(sIPAddressPatern);
                Matcher m1 = p1.matcher(sIP);
                boolean b = false;
                // With both anchors in the pattern, find succeeds only when the whole text is an
                // address.
                if(m1.find()) b = true;
            	
            	// Any non-empty text passes, spaces included.
            	if(adresse.length() > 0) {
            		if(b){
                    	if(port > 0 && port < 65536){
                    		// Vérification qu'aucun autre ordinateur ne possède cette adresse ip
                    		// Si une erreur est constaté alors empêcher d'enregistrer les données
                        	form._oGestionConfigurationClientSql.findByIp(form.jTextClientIP.getText());
                        	// An id of 0 is treated as no record holding this IP. A match with the
                        	// id being edited is allowed: editing id 3 while id 3 owns the IP
                        	// saves, but if id 7 owns it, the save is refused.
                        	final Ordinateur oOrdinateur = form._oGestionConfigurationClientSql.findByIp(form.jTextClientIP.getText());
                        	
                        	if(oOrdinateur.getId() != 0 && oOrdinateur.getId() != form._viId) {
                        		javax.swing.JOptionPane.showMessageDialog(null, "Adresse IP déjà utilisée.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
                        		return;
                        	}
                    		
                    		// Save before dispose, because disposal ends the constructor's modal
                    		// wait.
                    		form.sauvegardeConfigClient();
                        	form.fermerFenetre();
                    	} else {
                    		javax.swing.JOptionPane.showMessageDialog(null, "Veuillez entrer un nombre pour le numéro du port.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
                    	}
            		} else {
            			javax.swing.JOptionPane.showMessageDialog(null, "Veuillez indiquer une adresse ip correcte.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
            		}
                } else {
                	javax.swing.JOptionPane.showMessageDialog(null, "Veuillez indiquer un nom.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        // The general panel holds name, IP and port in a label column and a field column; the port
        // field keeps its preferred width.
        jPanel2.setBorder(BorderFactory.createTitledBorder("Paramétrage général"));

        jLabel2.setBackground(new Color(255, 255, 255));
        jLabel2.setText("Nom");

        jTextClientNom.setMinimumSize(new Dimension(50, 20));
        jTextClientNom.setPreferredSize(new Dimension(50, 20));

        jLabel5.setBackground(new Color(255, 255, 255));
        jLabel5.setText("IP");

        jTextClientIP.setPreferredSize(new Dimension(50, 20));
        jTextClientIP.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {

            }
        });

        jLabel7.setBackground(new Color(255, 255, 255));
        jLabel7.setText("Port");

        // Port default for a fresh form; the constructor overwrites it in every branch except
        // adding without a template.
        jTextClientPort.setText("4321");
        jTextClientPort.setPreferredSize(new Dimension(50, 20));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7))
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextClientIP, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jTextClientNom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jTextClientPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextClientNom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextClientIP, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel5))
                .addGap(6, 6, 6)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextClientPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addContainerGap())
        );

        jPanel3.setBorder(BorderFactory.createTitledBorder("Option"));

        // Ticked is saved as 1 and unticked as 0 by sauvegardeConfigClient.
        jCheckBoxConfirmation.setText("Demander une confirmation avant l'envoi d'un message");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxConfirmation)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxConfirmation)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // From top to bottom: general panel, option panel, bar panel, then Annuler on the left and
        // Enregistrer on the right, both 140 by 35.
        final GroupLayout layout = new GroupLayout(form.getContentPane());
        form.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(form.jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(form.jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                	    .addComponent(form.jButtonFermer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                	    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 129, Short.MAX_VALUE)
                	    .addComponent(form.jButtonEnregistrer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                    .addComponent(form.jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(form.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(form.jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(form.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(form.jButtonEnregistrer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(form.jButtonFermer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog to its preferred layout; it is not resizable, so this size is final.
        form.pack();
        
        // Enter in the dialog triggers the same validation and save as clicking Enregistrer.
        this.getRootPane().setDefaultButton(jButtonEnregistrer);

    }                      
    
    /**
     * Writes the form into an Ordinateur and hands it to the repository. When editing, the stored
     * record is loaded first so that properties this form does not show keep their values; when
     * adding, a new object is filled. The save handler calls it only after validation passes.
     */
    public void sauvegardeConfigClient() {
    	Ordinateur oOrdinateur = new Ordinateur();
    	
    	if(this._viId > 0) {
    		oOrdinateur = this._oGestionConfigurationClientSql.findById(this._viId);
    	}
    	
    	// Checkbox converted to 1 or 0 for storage.
    	int i = 0;
    	
    	if(this.jCheckBoxConfirmation.isSelected()) {
    		i = 1;
    	}
    	
    	oOrdinateur.setNom(this.jTextClientNom.getText());
    	oOrdinateur.setIp(this.jTextClientIP.getText());
    	// Plain parseInt throws NumberFormatException on non-numeric text; in the shown flow the
    	// port text has already passed the range check.
    	oOrdinateur.setPort(Integer.parseInt(this.jTextClientPort.getText()));
    	oOrdinateur.setConfirmation(i);
    	oOrdinateur.setBarreLargeur(this.jSliderTailleClient.getValue());
    	// Packed ARGB int, read back in the constructor through new Color(int).
    	oOrdinateur.setBarreCouleur(this.jPanelCouleur.getBackground().getRGB());
    	this._oGestionConfigurationClientSql.save(oOrdinateur);
    }
    
    /**
     * Disposing releases the dialog and ends the blocking setVisible call in the constructor.
     */
    public void fermerFenetre(){
    	this.dispose();    	
    }
    
    /**
     * Handles title-bar closes, which do nothing by default because of DO_NOTHING_ON_CLOSE, by
     * asking before it discards unsaved input.
     */
    final class WindowCloseListener extends WindowAdapter {
        
    	private final Clients_Formulaire form;
    	
        public WindowCloseListener() {
        	this.form = Clients_Formulaire.this;
        }
        @Override
        public final void windowClosing(final WindowEvent e) {
        super.windowClosing(e);
        
        // The initial value is always replaced by the user's answer below.
        int statutDemande = JOptionPane.OK_OPTION;

        statutDemande = JOptionPane.showConfirmDialog(null, "Etes-vous sûr de vouloir fermer la fenêtre sans enregistrer les données ?", "Fermer la fenêtre", JOptionPane.YES_NO_OPTION);
	        // "No" and dismissing the prompt leave the form open with its data.
	        if(statutDemande == JOptionPane.YES_OPTION) {
	        	// Only an explicit Yes disposes the dialog, discarding anything not saved.
	        	this.form.fermerFenetre();
	        }   
    	}

	}

}
