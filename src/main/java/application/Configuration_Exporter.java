/*
 * Modal dialog with two check boxes that writes the software configuration, the client database,
 * or both, into a directory the user picks. The button handler checks that at least one box is
 * ticked, opens a directory chooser at the home directory, and hands the path and box states to
 * traiterRepertoire; the dialog closes only when that method returns true. The protected
 * constructor's label becomes the title, button text and prompts, so a subclass can reuse the
 * dialog by overriding traiterRepertoire. Because the dialog is application-modal and shown in the
 * constructor, construction blocks until it is disposed.
 */
package application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileSystemView;

import communication.MessageSender;

import manager.AppPaths;
import manager.ComputerRepository;
import manager.Configuration;

public class Configuration_Exporter extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private JButton jButtonExporter;
	private JButton jButtonFermer;
	private JCheckBox jCheckBoxConfigClients;
	private JCheckBox jCheckBoxConfigLogiciel;
	private JPanel jPanel1;

    private AppPaths _oGestionOS;
    
    /**
     * Export mode; returns only after the dialog has been closed.
     */
    public Configuration_Exporter() {
    	this("Exporter");
    }

    /**
     * @param sAction "Exporter" ou "Importer" : libellés de la fenêtre, traitement par traiterRepertoire
     */
    protected Configuration_Exporter(String sAction) {

    	// Builds the components with the action label before the look and feel and icons are
    	// applied to them.
    	initComponents(sAction);
    	_oGestionOS = new AppPaths();
		// Look-and-feel errors are swallowed, skipping the icons and placement in the same block;
		// the close operation is already set in initComponents.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
			setIconImages(MessageSender.loadIcons());
			setLocationRelativeTo(getParent());
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e){}
		
		jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));
		jButtonExporter.setIcon(MessageSender.loadOilIcon("bouton_ok_dialog-accept.png"));
        
    	// With DO_NOTHING_ON_CLOSE the close box does nothing by itself; this listener routes it
    	// to fermerFenetre.
    	addWindowListener(new WindowCloseListener());
    	
		// Application-modal, so this call blocks until disposal; a subclass constructor's
		// statements after super(...) and its field initialisers run only afterwards, so an
		// overridden traiterRepertoire sees those fields unset.
		setVisible(true);
    }

    /**
     * Exporte les fichiers cochés dans le répertoire choisi.
     *
     * @return vrai pour fermer la fenêtre
     */
    protected boolean traiterRepertoire(String sNom, boolean bLogiciel, boolean bClients) {
		// Each ticked box triggers its own write into the same directory; the configuration copy
		// runs before the database export.
		if(bLogiciel){
			(new Configuration()).copyConfigurationTo(sNom);
		}
		if(bClients){
			(new ComputerRepository()).exportDatabase(sNom);
		}
		// Always true here, so an export closes the dialog; an override can return false to keep
		// it open for another try.
		return true;
    }

    public void fermerFenetre() {
		dispose();
	}

    private void initComponents(final String sAction) {
        this.jPanel1 = new JPanel();
        this.jButtonExporter = new JButton();
        this.jButtonFermer = new JButton();
        this.jCheckBoxConfigLogiciel = new JCheckBox();
        this.jCheckBoxConfigClients = new JCheckBox();

        // Closing is left to WindowCloseListener instead of the default action.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setTitle("MinorityScreen - " + sAction + " la configuration");
        // Blocks input to every other window of the application while shown.
        this.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        this.setResizable(false);

        this.jButtonExporter.setText(sAction);
        this.jButtonExporter.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        this.jButtonExporter.setFocusable(false);
        this.jButtonExporter.setHorizontalAlignment(SwingConstants.LEADING);
		this.jButtonExporter.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){

				boolean bLogiciel = jCheckBoxConfigLogiciel.isSelected();
				boolean bClients = jCheckBoxConfigClients.isSelected();
				// With neither box ticked no chooser opens and the error names the action in lower
				// case, e.g. "à exporter".
				if(bLogiciel || bClients){
					
					File fCurrent = FileSystemView.getFileSystemView().getHomeDirectory(); 
					JFileChooser d = new JFileChooser(fCurrent);
					// Only directories can be chosen; the absolute path is passed unchanged to
					// traiterRepertoire.
					d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					d.setDialogTitle("Sélection du répertoire");
					int r = d.showOpenDialog(Configuration_Exporter.this);
					// Cancelling or closing the chooser shows an error and leaves the dialog open
					// for another try.
					if(r == JFileChooser.APPROVE_OPTION) {				
						String sNom = d.getSelectedFile().getAbsolutePath();
						if(traiterRepertoire(sNom, bLogiciel, bClients)){
							fermerFenetre();
						}
					}else{
						JOptionPane.showMessageDialog(null, "Veuillez sélectionner un répertoire.", "MinorityScreen - Erreur", 
								JOptionPane.ERROR_MESSAGE);
					}
				}else{
			    	JOptionPane.showMessageDialog(null, "Veuillez sélectionner les fichiers à " + sAction.toLowerCase() + ".", "MinorityScreen - Erreur", 
							JOptionPane.ERROR_MESSAGE);
			    }
			}
		});

        this.jButtonFermer.setText("Annuler");
        this.jButtonFermer.setFocusable(false);
        this.jButtonFermer.setHorizontalAlignment(SwingConstants.LEADING);
        this.jButtonFermer.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent evt){
		        fermerFenetre();
        	}
        });

        this.jPanel1.setBorder(BorderFactory.createTitledBorder("Sélectionnez les fichiers à " + sAction.toLowerCase()));

        this.jCheckBoxConfigLogiciel.setText("Configuration du logiciel");
        this.jCheckBoxConfigLogiciel.setFocusable(false);

        this.jCheckBoxConfigClients.setText("Configuration des clients");
        this.jCheckBoxConfigClients.setFocusable(false);

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        // The 186-pixel minimum right gap makes the panel wider than its check boxes.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.jCheckBoxConfigLogiciel)
                        .addComponent(this.jCheckBoxConfigClients))
                    .addContainerGap(186, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(this.jCheckBoxConfigLogiciel)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(this.jCheckBoxConfigClients)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The trailing group is not resizable, so it takes its widest child's width and the
        // stretchable gap pushes the two buttons to its edges.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(this.jButtonFermer, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.jButtonExporter, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(this.jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(this.jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(this.jButtonFermer, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.jButtonExporter, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        this.pack();
        // Enter runs the action button.
        getRootPane().setDefaultButton(jButtonExporter);
    }

    /**
     * WindowAdapter.windowClosing does nothing, so disposal here comes only from fermerFenetre.
     */
    final class WindowCloseListener extends WindowAdapter {
    	
        @Override
        public final void windowClosing(WindowEvent evt){
        	super.windowClosing(evt); 
        	fermerFenetre();
        }
        
    }

}
