package application;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.StringWriter;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import communication.MessageSender;
import manager.AppPaths;

public class APropos
extends JFrame
{
	private static final long serialVersionUID = 1L;
	// Déclaration des variables de class.
	private AppPaths _oGestionOS;
	/**
	 * Set from the constructor argument and read only when the name label is filled; a null
	 * argument shows as the text null.
	 */
	private String _osVersion;

	// Fermeture de la fenêtre.
	public void fermerFenetre()
	{
		// Called by the Close button; dispose frees the window, just as DISPOSE_ON_CLOSE does for
		// the title-bar button.
		dispose(); // Fermeture de la fenêtre
	}

	// Déclaration des variables de vue.
	private JButton jButtonFermer;
	private JLabel jLabelCopy;
	private JLabel jLabelNom;
	private JLabel jLabelUrl;
	private JSeparator jSeparator1;
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JTextArea jTextArea1;

	/**
	 * Returns only after the blocking read of the licence file, and ends by making the window
	 * visible, so callers need not show it.
	 */
	public APropos(String osVersion)
	{
    jButtonFermer = new JButton();
    jLabelNom = new JLabel();
    jLabelCopy = new JLabel();
    jLabelUrl = new JLabel();
    jSeparator1 = new JSeparator();
    jScrollPane1 = new JScrollPane();
    jTextArea1 = new JTextArea();
    jLabel1 = new JLabel();
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("MinorityScreen");
    setFocusable(false);
    setResizable(false);
    jButtonFermer.setText("Fermer");
    jButtonFermer.setFocusable(false);
    jButtonFermer.setHorizontalAlignment(SwingConstants.LEADING);
    jButtonFermer.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent evt) {
        fermerFenetre();
      }
    });
    // The label texts here are placeholders that are replaced after the layout has been packed.
    this.jLabelNom.setFont(new Font("Tahoma", Font.BOLD, 12));
    this.jLabelNom.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabelNom.setText("jLabel1");
    this.jLabelCopy.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabelCopy.setText("jLabel1");
    this.jLabelUrl.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabelUrl.setText("jLabel2");
    this.jTextArea1.setEditable(false);
    this.jTextArea1.setColumns(20);
    // Wrapping at word boundaries lets long licence lines fit the width without a horizontal
    // scroll bar.
    this.jTextArea1.setLineWrap(true);
    this.jTextArea1.setRows(5);
    this.jTextArea1.setWrapStyleWord(true);
    this.jScrollPane1.setViewportView(this.jTextArea1);
    this.jLabel1.setText("Licence");
    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // The labels and the text area stretch, while the Close button stays at its 140-pixel
    // preferred width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.jSeparator1, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(this.jLabel1)
            .addGap(0, 417, Short.MAX_VALUE))
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(this.jLabelUrl, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
              .addComponent(this.jLabelCopy, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
              .addComponent(this.jLabelNom, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
              .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE))))
        .addContainerGap())
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(this.jButtonFermer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
        .addGap(162, 162, 162)));
    // The licence area is fixed at 228 pixels tall and the button at 35, so a long licence scrolls
    // instead of enlarging the window.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(this.jLabelNom)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(this.jLabelCopy)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(this.jLabelUrl)
        .addGap(18, 18, 18)
        .addComponent(this.jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(this.jLabel1)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(this.jButtonFermer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    // The size is computed here under the default look and feel; the switch further down is not
    // followed by another pack, and the window cannot be resized.
    pack();

    // Pressing Enter in the window triggers Close.
    getRootPane().setDefaultButton(jButtonFermer);
		// Récupération des paramètres spécifiques à l'OS
		_oGestionOS = new AppPaths();    

    // If the system look and feel cannot be set, the exception is ignored and the rest of this
    // block is skipped, so the window also gets no icons and keeps its default position.
    try
    {
      // On se place en LAF Système.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      // Existing components keep their old look until refreshed here; the new look and feel also
      // stays in force for windows created later.
      SwingUtilities.updateComponentTreeUI(this);

      // Chargement de l'icône MS.
  		setIconImages(MessageSender.loadIcons());
      
      // On positionne la fenetre au centre de l'écran.
  		setLocationRelativeTo(getParent());

      // On ne fera qu'une fermeture de la fenêtre. 
  		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    }
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {}
    
    // Chargement de l'icône du bouton de fermeture.
    jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));

    // On stocke la version à afficher dans la classe.
		_osVersion = osVersion;
    
    // Récupération de l'année courante pour le copyright.
    Calendar oCalendar = Calendar.getInstance();
    
    // On affiche les résultats.
		jLabelNom.setText("MinorityScreen v" + _osVersion + "\n" );
		// The end year comes from the calendar when the window is built.
		jLabelCopy.setText("Copyright © 2010 - " + oCalendar.get(Calendar.YEAR) + " Jean Dupont" + "\n" );
		jLabelUrl.setText("http://www.editeur.example");
		
		// Licence.txt is appended directly to the working directory string, so that string must
		// already end with a path separator.
		String sLicence = "";
		// Lecture du fichier de licence.
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream (AppPaths.getWorkingDirectory() + "Licence.txt"))) {

			int c;
			StringWriter sw = new StringWriter();
			// Reads one byte at a time until -1 marks the end of the file; each byte value 0 to
			// 255 becomes the character with that code.
			while ((c = in.read()) != -1) 
			{
				sw.write (c);
			}
			sw.flush();
			sw.close();
			// Set only once the whole file is read, so a failure midway leaves sLicence empty and
			// the message below replaces any partial text.
			sLicence=sw.toString();		

		} catch (Exception e) {
			// Any exception, such as a missing file, lands here and builds a four-line message
			// asking the user to fetch the licence from the publisher's site.
			sLicence=sLicence+"Fichier de licence incorrect.\n";
			sLicence=sLicence+"Merci de vous connecter sur le site\n";
			sLicence=sLicence+"www.editeur.example afin de récupérer\n";
			sLicence=sLicence+"la licence d'utilisation de MinorityScreen.\n";
		} 
		
		// Affichage licence et positionnement du curseur.
		jTextArea1.setText(sLicence);
		// Puts the caret at the start so the scroll pane shows the top of the licence.
		jTextArea1.setCaretPosition(0);

		// Affichage des informations.
		setVisible(true);

	} // Fin du constructeur
}
