package application;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

import communication.MessageSender;
import manager.ClipboardReader;
import manager.ScreenLayout;
import manager.gestionDragDrop;

/**
 * Top bar across the screen. Unlike the side bars, it has no computer of its own: every send goes
 * through Clients_Selection, and no confirmation is asked here.
 */
public class BarreHaut
extends JWindow
{
  private static final long serialVersionUID = 1L;

  private final GraphicsConfiguration _oGraphicsConfiguration;
  private final Boolean _obGestionDualScreen;

  private JPopupMenu _jpmMenuContextuel;

  /**
   * Ajout d'un menu contextuel à la barre d'affichage.
   */
  final class PopupMouseListener extends MouseAdapter
  {

    // On récupère la barre d'affichage.
    private BarreHaut _oBarre = BarreHaut.this;

    @Override
    public final void mousePressed(MouseEvent e)
    {
      maybeShowPopup(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
    }

    /**
     * Some platforms raise the popup trigger on press and others on release, so both events are
     * checked.
     */
    private void maybeShowPopup(MouseEvent e)
    {
      // Test si évènement Popup reçu.
      if (e.isPopupTrigger())
      {
        _oBarre._jpmMenuContextuel.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  /**
   * Information sur la barre du haut.
   */
  final class ShowInfoListener implements ActionListener
  {
    @Override
    public final void actionPerformed(ActionEvent e)
    {
      JOptionPane.showMessageDialog(null, "Barre du haut", "MinorityScreen", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Envoi du presse papier sur l'ordinateur.
   * Le presse-papier ne devrait pas contenir de fichier.
   */
  final class SendClipboardListener implements ActionListener
  {

    @Override
    public final void actionPerformed(ActionEvent e)
    {

      // Envoi du presse-papier.
      Object oObjet = ClipboardReader.getClipboardContent();

      if (oObjet != null)
      {
        String sFichier;
        BufferedImage oImageTMP;
        String sTexte;
        String sUrl; // Fonction de recherche de l'URL.

        // The match is on the exact runtime class name. A subclass falls to the default case, and
        // nothing is sent or reported.
        switch (oObjet.getClass().getName())
        {
          case "java.lang.String":
          {
            // Only the mode given to Clients_Selection differs between sends: link, text, or image
            // file path.
            sTexte = (String) oObjet;

            // Cas particulier du presse-papier contenant une URL valide.
            sUrl = MessageSender.extractUrl(sTexte); // Fonction de recherche de l'URL.

            // Si on a un lien http / https dans le texte on l'envoie.
            if (!sUrl.equals(""))
            {
              // On peut envoyer l'url à tout le monde.
              new Clients_Selection(Clients_Selection.viTypeClientMessage, null, 0, 0, Clients_Selection.viModeURL, sUrl);
            }
            else
            {
              // Envoi du message via la class Clients_Selection.
              new Clients_Selection(Clients_Selection.viTypeClientMessage, null, 0, 0, Clients_Selection.viModePressePapier, sTexte);
            }

            break;

          }

          case "java.awt.image.BufferedImage":
          {
            oImageTMP = (BufferedImage) oObjet;

            // Création d'un image temporaire en JPEG puis on envoi l'image.
            try
            {
              File oFichierImage;
              // The temporary file is deleted only when the JVM exits, so the path handed on stays
              // readable after this method returns.
              oFichierImage = File.createTempFile("imgPressePapier", ".jpg");
              oFichierImage.deleteOnExit();
              // Le JPEG n'a pas de canal alpha : aucun écrivain JPEG n'accepte une image qui en a
              // un, et le fichier resterait vide. L'image est donc recopiée en RGB sur fond blanc.
              BufferedImage oImageRGB = new BufferedImage(oImageTMP.getWidth(), oImageTMP.getHeight(), BufferedImage.TYPE_INT_RGB);
              oImageRGB.createGraphics().drawImage(oImageTMP, 0, 0, Color.WHITE, null);
              ImageIO.write(oImageRGB, "jpeg", oFichierImage);

              // On envoi le nom du fichier.
              sFichier = oFichierImage.getCanonicalPath();

              // Envoi du message via la class Clients_Selection.
              new Clients_Selection(Clients_Selection.viTypeClientMessage, null, 0, 0, Clients_Selection.viModeFichier, sFichier);

            }
            catch (IOException otmpEx)
            {
              JOptionPane.showMessageDialog(null, "Impossible d'enregistrer l'image du presse papier. Impossible d'envoyer les données.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
            }

            break;

          }

          default:
          {
            break;
          }
        }
      }
      else
      {
        // Only a null clipboard content reaches this message. Unsupported types end silently in
        // the default case above.
        JOptionPane.showMessageDialog(null, "Format de données du presse papier inconnu. Impossible d'envoyer les données.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Envoi d'un message à un utilisateur.
   */
  final class SendMessageListener implements ActionListener
  {

    @Override
    public final void actionPerformed(ActionEvent e)
    {
      // Saisie du message à afficher.
      String sMessage = JOptionPane.showInputDialog("Envoyer le message suivant :");

      // On test si message correct.
      if (sMessage != null)
      {
        // Envoi du message.
        if (sMessage.length() > 0)
        {
          // Envoi du message via la class Clients_Selection.
          new Clients_Selection(Clients_Selection.viTypeClientMessage, null, 0, 0, Clients_Selection.viModePressePapier, sMessage);
        }
        else
        {
          // Cancel returns null and ends silently above. Only an empty string reaches this error.
          JOptionPane.showMessageDialog(null, "Message vide. Impossible d'envoyer les données.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  /**
   * Fermeture du menu contextuel de la barre de ratée.
   */
  final class HideMenuListener implements ActionListener
  {
    // On récupère la barre d'affichage.
    private BarreHaut _oBarre = BarreHaut.this;

    @Override
    public final void actionPerformed(ActionEvent e)
    {
      _oBarre._jpmMenuContextuel.setVisible(false);
    }
  }

  /**
   * Constructeur
   */
  public BarreHaut()
  {

    // Variables graphiques.
    jPanelFond = new JPanel();
    setAlwaysOnTop(true);

    // The panel's preferred size of 125×9 only serves pack(); setSize below replaces it.
    GroupLayout jPanelFondLayout = new GroupLayout(jPanelFond);
    jPanelFond.setLayout(jPanelFondLayout);
    jPanelFondLayout.setHorizontalGroup(
      jPanelFondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 125, Short.MAX_VALUE));
    jPanelFondLayout.setVerticalGroup(
      jPanelFondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 9, Short.MAX_VALUE));

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.jPanelFond, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    // The panel height stays at its preferred value, while the width stretches without limit.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.jPanelFond, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    pack();

    
    // On récupère la configuration d'affichage.
    _oGraphicsConfiguration = getGraphicsConfiguration();

    // On ne gère pas le multi-ecrans.
    _obGestionDualScreen = false;
    // Dual-screen handling is always off for this bar, and both sizes passed are 1.
    ScreenLayout oDispatchBarre = new ScreenLayout(_obGestionDualScreen, 1, 1, _oGraphicsConfiguration);

    // Calculs de la position de la barre du haut.
    int[] iTailleEcran = oDispatchBarre.getFullScreenBounds();

    // Positionnement de la barre du haut.
    setSize(iTailleEcran[1], iTailleEcran[0]);

    // The array is read as height at index 0 and width at 1 (used by setSize above), then x at 2
    // and y at 3.
    setLocation(iTailleEcran[2], iTailleEcran[3]);

    // Gestion du Drag n drop sur la barre de ratée du haut.
    ((JComponent) getContentPane()).setTransferHandler(new gestionDragDrop(null));

    // Couleur de fond des barre de ratée du haut.
    jPanelFond.setBackground(new Color(150, 150, 255));

    // Ajout du menu contextuel.
    _jpmMenuContextuel = new JPopupMenu();

    // Libellé de la barre du haut.
    JMenuItem jmiLibelle = new JMenuItem("MinorityScreen - Barre haute");
    _jpmMenuContextuel.add(jmiLibelle);
    jmiLibelle.addActionListener(new ShowInfoListener());
    _jpmMenuContextuel.addSeparator();

    // Ajout du menu d'envoi du presse-papier.
    JMenuItem jmiEnvoyerPP = new JMenuItem("Envoyer le presse-papier");
    _jpmMenuContextuel.add(jmiEnvoyerPP);
    jmiEnvoyerPP.addActionListener(new SendClipboardListener());

    // Envoi d'un message.
    JMenuItem jmiEnvoyerMessage = new JMenuItem("Envoyer un message texte");
    _jpmMenuContextuel.add(jmiEnvoyerMessage);
    jmiEnvoyerMessage.addActionListener(new SendMessageListener());

    // Ajout du menu fermer.
    _jpmMenuContextuel.addSeparator();
    JMenuItem jmiFermerMenu = new JMenuItem("Fermer le menu");
    _jpmMenuContextuel.add(jmiFermerMenu);
    jmiFermerMenu.addActionListener(new HideMenuListener());

    // Ajout du listener sur le menu contextuel.
    PopupMouseListener oPopup = new PopupMouseListener();
    // The popup trigger is watched only on the background panel, which fills the content pane.
    jPanelFond.addMouseListener(oPopup);

    // Affichage de la barre de ratée du haut.
    setVisible(true);

    // On prioritise l'affichage de la barre. 
    ToFrontTask oToFrontTask = new ToFrontTask();

    // The timer is kept in a local only. It runs on its own thread, with the first run at once and
    // then every 10 000 ms.
    java.util.Timer timerForTask = new java.util.Timer();

    // On prévoit un toFront qui se répète toute les 10 secondes.
    timerForTask.schedule(oToFrontTask, 0L, 10000L);

  } // Fin du constructeur.

  private JPanel jPanelFond;

  /**
   * Brings the top bar back in front of other windows. It is scheduled repeatedly by the
   * constructor.
   */
  public final class ToFrontTask extends TimerTask
  {
    // On récupère la barre d'affichage du haut.
    private final BarreHaut _oBarreHaut = BarreHaut.this;

    @Override
    public final void run()
    {
      _oBarreHaut.toFront();
    }

  }
}
