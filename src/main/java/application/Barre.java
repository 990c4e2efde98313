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
import java.util.ArrayList;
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

import serialisation.Ordinateur;

/**
 * Side bar window for one remote computer, placed at its left or right screen edge. It stays on
 * top, accepts drag and drop, and offers a context menu to send the clipboard or a text message to
 * that computer.
 */
public class Barre
extends JWindow
{
  private static final long serialVersionUID = 1L;

  // Déclaration des paramètres / Variables d'instance de la barre.
  private final Ordinateur _oOrdinateur;
  private final Boolean _obDeuxBarres;
  private final Boolean _obGestionDualScreen;
  private final GraphicsConfiguration _oGraphicsConfiguration;

  // Déclaration du menu contextuel.
  private JPopupMenu _jpmMenuContextuel;

  /**
   * Ajout d'un menu contextuel à la barre d'affichage.
   */
  final class PopupMouseListener extends MouseAdapter
  {
    // On récupère la barre d'affichage.
    private Barre _oBarre = Barre.this;

    @Override
    public final void mousePressed(MouseEvent e)
    {
      // Some platforms raise the popup trigger on press and others on release, so both events are
      // checked.
      maybeShowPopup(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
    }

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
   * Information sur l'utilisateur distant.
   */
  final class ShowInfoListener implements ActionListener
  {
    // On récupère la barre d'affichage.
    private Barre _oBarre = Barre.this;

    @Override
    public final void actionPerformed(ActionEvent e)
    {
      // Position -1 is the left bar and 1 is the right bar. Any other value shows no dialog.
      switch (_oBarre._oOrdinateur.getBarrePosition())
      {
        case -1:
        {
          JOptionPane.showMessageDialog(null, "Barre de gauche" + "\n" + 
		                  _oBarre._oOrdinateur.getIP()+" "+
		                  "("+_oBarre._oOrdinateur.getNom()+")", "MinorityScreen", JOptionPane.INFORMATION_MESSAGE);
          break;
        }
        case 1:
        {
          JOptionPane.showMessageDialog(null, "Barre de droite" + "\n" + 
		                  _oBarre._oOrdinateur.getIP()+" "+
		                  "("+_oBarre._oOrdinateur.getNom()+")", "MinorityScreen", JOptionPane.INFORMATION_MESSAGE);
          break;
        }
      }

    }
  }

  /**
   * Envoi du presse papier sur l'ordinateur.
   * Le presse-papier ne devrait pas contenir de fichier.
   */
  final class SendClipboardListener implements ActionListener
  {
    // On récupère la barre d'affichage.
    private Barre _oBarre = Barre.this;

    @Override
    public final void actionPerformed(ActionEvent e)
    {

      // Message d'envoi du presse papier.
      // On cree l'objet pour l'envoi.
      ArrayList<Ordinateur> oListeID = new ArrayList<>();
      // The sender is built with an empty ID list.
      MessageSender oEnvoiMessage = new MessageSender(_oBarre._oOrdinateur, oListeID);

      // Par défaut pour la confirmation.
      boolean bConfirmation = true;

      // Si confirmation activée.
      if (_oBarre._oOrdinateur.getConfirmation() > 0)
      {

        // On affiche la demande de confirmation.
        String sConfirmation = "Confirmez-vous l'envoi du presse-papier à " + 
		                  	    _oBarre._oOrdinateur.getIP() + " (" + 
				  				  _oBarre._oOrdinateur.getNom() + ") ?";
        // A confirmation setting of 0 or less skips this question and sends directly. Only Yes
        // sends. No and closing the dialog both cancel.
        if (JOptionPane.showConfirmDialog(null, sConfirmation, "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        {
          // Si on répond Oui
          bConfirmation = true;
        }
        else
        {
          // Si on répond Non.
          bConfirmation = false;
        }
      }

      // En fonction de la réponse de l'utilisateur.
      if (bConfirmation)
      {
        // Envoi du presse-papier
        // On récupère le contenu du presse-papier.
        Object oObjet = ClipboardReader.getClipboardContent();

        // Si le contenu n'est pas vide.
        if (oObjet != null)
        {
          // On initialise les variable pour traiter les informations contenu dans le presse papier.
          String sFichier;
          BufferedImage oImageTMP;
          String sTexte;
          String sUrl; // Fonction de recherche de l'URL.

          // The match is on the exact runtime class name. A subclass of either type falls to the
          // default case, and nothing is sent or reported.
          switch (oObjet.getClass().getName())
          {
            case "java.lang.String":
            {
              sTexte = (String) oObjet;

              // An empty result means no link was found, and the whole text is sent instead.
              sUrl = MessageSender.extractUrl(sTexte); 
              // Si on a un lien http / https dans le texte on l'envoie.
              if (!sUrl.equals(""))
              {
                // On peut envoyer l'url à tout le monde.
                oEnvoiMessage.sendUrl(sUrl);
              }
              else
              {
                oEnvoiMessage.sendText(sTexte);
              }

              break;

            }

            case "java.awt.image.BufferedImage":
            {
              oImageTMP = (BufferedImage) oObjet;

              // Cree un image temporaire en JPEG puis on envoi l'image.
              try
              {
                File oFichierImage;
                // The temporary file is deleted only when the JVM exits, so the path sent below
                // still points to a readable file after this method returns.
                oFichierImage = File.createTempFile("imgPressePapier", ".jpg");
                oFichierImage.deleteOnExit();
                // Le JPEG n'a pas de canal alpha : aucun écrivain JPEG n'accepte une image qui en a
                // un, et le fichier resterait vide. L'image est donc recopiée en RGB sur fond blanc.
                BufferedImage oImageRGB = new BufferedImage(oImageTMP.getWidth(), oImageTMP.getHeight(), BufferedImage.TYPE_INT_RGB);
                oImageRGB.createGraphics().drawImage(oImageTMP, 0, 0, Color.WHITE, null);
                ImageIO.write(oImageRGB, "jpeg", oFichierImage);

                // On envoi le nom du fichier.
                sFichier = oFichierImage.getCanonicalPath();

                // Only the file path is passed on, not the image data.
                oEnvoiMessage.sendFile(sFichier);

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
  }

  /**
   * Envoi d'un message à un utilisateur.
   */
  final class SendMessageListener implements ActionListener
  {
    // On récupère la barre d'affichage.
    private Barre _oBarre = Barre.this;

    @Override
    public final void actionPerformed(ActionEvent e)
    {

      ArrayList<Ordinateur> oListeID = new ArrayList<>();
      // The sender is created before the input dialog, even when the user then cancels.
      MessageSender oEnvoiMessage = new MessageSender(_oBarre._oOrdinateur, oListeID);

      // Saisie du message à afficher.
      String sMessage = JOptionPane.showInputDialog(null, "Envoyer un message à " + _oBarre._oOrdinateur.getIP() + " (" + _oBarre._oOrdinateur.getNom() + ")", "MinorityScreen - Envoyer un message", JOptionPane.INFORMATION_MESSAGE);

      // On test si message correct.
      if (sMessage != null)
      {

        // Par défaut pour la confirmation.
        boolean bConfirmation = true;

        // Si confirmation activée.
        if (_oBarre._oOrdinateur.getConfirmation() > 0)
        {

          // On affiche la demande de confirmation.
          String sConfirmation = "Confirmez-vous l'envoi du message ci-dessous à " + _oBarre._oOrdinateur.getIP() + " (" + _oBarre._oOrdinateur.getNom() + ") ?" + "\n" + "Message : " + "\n" + MessageSender.abbreviate(sMessage);
          // Same rule as the clipboard send. The question comes before the emptiness check, so an
          // empty message can be confirmed and then rejected.
          if (JOptionPane.showConfirmDialog(null, sConfirmation, "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
          {
            // Si on répond Oui
            bConfirmation = true;
          }
          else
          {
            // Si on répond Non.
            bConfirmation = false;
          }
        }

        // En fonction de la réponse de l'utilisateur.
        if (bConfirmation)
        {
          // Envoi du message.
          if (sMessage.length() > 0)
          {
            // On cree l'objet pour l'envoi.
            oEnvoiMessage.sendText(sMessage);
          }
          else
          {
            // Cancel returns null and ends silently above. Only an empty string reaches this
            // error.
            JOptionPane.showMessageDialog(null, "Message vide. Impossible d'envoyer les données.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
          }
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
    private Barre _oBarre = Barre.this;

    @Override
    public final void actionPerformed(ActionEvent e)
    {
      _oBarre._jpmMenuContextuel.setVisible(false);
    }
  }

  /**
   * Constructeur principal
   * @param oOrdinateur
   * @param bGestionMultiBarres
   * @param bGestionDualScreen
   */
  public Barre(Ordinateur oOrdinateur, Boolean bGestionMultiBarres, Boolean bGestionDualScreen)
  {

    
    // Variables graphiques.
    jPanelFond = new JPanel();
    setAlwaysOnTop(true);

    // The panel's preferred size of 8×124 only serves pack(); setSize below replaces it.
    GroupLayout jPanelFondLayout = new GroupLayout(jPanelFond);
    jPanelFond.setLayout(jPanelFondLayout);
    jPanelFondLayout.setHorizontalGroup(
      jPanelFondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 8, Short.MAX_VALUE));
    jPanelFondLayout.setVerticalGroup(
      jPanelFondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 124, Short.MAX_VALUE));

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.jPanelFond, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.jPanelFond, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    pack();

    
    // Initialisation des paramètres de la barre.
    _oOrdinateur = oOrdinateur;
    _obDeuxBarres = bGestionMultiBarres;
    _obGestionDualScreen = bGestionDualScreen;
		// On récupère la configuration d'affichage.
    _oGraphicsConfiguration = getGraphicsConfiguration();

    // Couleur de fond des barre de ratée.
    jPanelFond.setBackground(new Color(_oOrdinateur.getBarreCouleur()));

    // Variables de calcul du positionnement des barres.
		ScreenLayout oDispatchBarre = new ScreenLayout(_obGestionDualScreen, _oOrdinateur.getBarreLargeur(), _oOrdinateur.getBarreLargeur(), _oGraphicsConfiguration);

    int[] iTailleEcran;
    
    // Only -1 and 1 are placed. Any other position keeps the packed 8×124 size and the default
    // location.
    switch (_oOrdinateur.getBarrePosition())
    {

      case -1:
      {
        // Barre gauche.
        iTailleEcran = oDispatchBarre.getLeftHalfBounds(_oOrdinateur.getBarreNumero(), _obDeuxBarres);
        // The bounds array holds the height at index 0, the width at 1, then x and y at 2 and 3.
        // For example, {900, 10, 0, 90} gives a bar 10 wide and 900 high at (0, 90).
        setSize(iTailleEcran[1], iTailleEcran[0]);
        setLocation(iTailleEcran[2], iTailleEcran[3]);
        break;
      }

      case 1:
      {
        // Barre droite.
        iTailleEcran = oDispatchBarre.getRightHalfBounds(_oOrdinateur.getBarreNumero(), _obDeuxBarres);
        // Position déjà retournés par getRightHalfBounds donc pas de calcul.
        setSize(iTailleEcran[1], iTailleEcran[0]);
        setLocation(iTailleEcran[2], iTailleEcran[3]);
        break;
      }
    }

    // Gestion du Drag n drop sur la barre de ratée.
    ((JComponent) getContentPane()).setTransferHandler(new gestionDragDrop(_oOrdinateur));

    // Ajout du menu contextuel.
    _jpmMenuContextuel = new JPopupMenu();

    // Information sur l'utilisateur distant. (IP / Nom).
    JMenuItem jmiLibelle = new JMenuItem(_oOrdinateur.getIP() + " (" + _oOrdinateur.getNom() + ")" );
    _jpmMenuContextuel.add(jmiLibelle);
    jmiLibelle.addActionListener(new ShowInfoListener());
    _jpmMenuContextuel.addSeparator();

    // Ajout de l'option d'envoi du presse-papier.
    JMenuItem jmiEnvoyerPP = new JMenuItem("Envoyer le presse-papier");
    _jpmMenuContextuel.add(jmiEnvoyerPP);
    jmiEnvoyerPP.addActionListener(new SendClipboardListener());

    // Ajout de l'option d'envoi d'un message.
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

    // Affichage de la barre de ratée.
    setAlwaysOnTop(true);
    setVisible(true);

    // On priorise l'affichage de la barre. 
    ToFrontTask oToFrontTask = new ToFrontTask();

    // The timer is kept in a local only. It runs on its own thread, with the first run at once and
    // then every 10 000 ms, so toFront is called from that thread.
    java.util.Timer timerForTask = new java.util.Timer();

    // On prévoit un toFront qui se répète toute les 10 secondes.
    timerForTask.schedule(oToFrontTask, 0L, 10000L);
  }

  private JPanel jPanelFond;

/**
 * Brings this bar back in front of other windows. It is scheduled repeatedly by the constructor.
 */
public final class ToFrontTask extends TimerTask
  {
  @Override
  public final void run()
  {
    // On ramène la barre d'affichage au premier plan.
    Barre.this.toFront();
  }

  }
}
