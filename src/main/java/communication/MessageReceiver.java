/*
 * Handles one incoming connection: reads a single sealed object from the socket, closes the
 * socket, turns it into a Message with MessageSender.decrypt, and looks up the sender's name, port
 * and confirmation in the computer registry by IP. The first space-separated token of the
 * message's protocol string picks a branch. That branch may show a tray notification, queues a
 * ReceptionMessage window on the Swing event thread and, for text and links, adds an entry to the
 * screen's history, each step governed by a freshly loaded Configuration. Any failure ends in a
 * warning dialog naming whatever sender details were known by then, and the finally block closes
 * the socket.
 */
package communication;

import application.MinorityScreen;
import application.ReceptionMessage;

import java.awt.TrayIcon;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.util.StringTokenizer;

import javax.crypto.BadPaddingException;
import javax.crypto.SealedObject;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import manager.ComputerRepository;
import manager.Configuration;
import serialisation.Message;
import serialisation.Ordinateur;

/**
 * Réceptionne les messages entrants et lance l'affichage selon le type
 */
public final class MessageReceiver implements Runnable {

    /**
     * Connection handed to this receiver; run() reads exactly one object from it and then closes
     * it.
     */
    private Socket socket = null;
    private TrayIcon trayIcon;
    /**
     * Shared application screen whose text and link histories receive entries from this receiver.
     */
    private MinorityScreen screen;
    /**
     * Registry created for each receiver and used only to look up the sender by IP address.
     */
    private final ComputerRepository registry;

    /**
     * Only stores the collaborators and does no I/O; all reading happens in run().
     */
    public MessageReceiver(Socket p_socket, TrayIcon p_trayIcon, MinorityScreen p_screen) {
        this.socket = p_socket;
        this.trayIcon = p_trayIcon;
        this.screen = p_screen;
        this.registry = new ComputerRepository();
    }

    @Override
    public final void run() {
        // ip and nom start empty so the catch blocks can tell how far processing got: ip is filled
        // only after the object was read, and nom only after decryption returned.
        String ip = "";
        String nom = "";
        try {
            ObjectInputStream ois = new ObjectInputStream(this.socket.getInputStream());
            // The filter accepts classes named SealedObject or String and rejects any other class
            // in the stream with "!*", so readObject throws an InvalidClassException, which is an
            // IOException, instead of creating that object.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("javax.crypto.SealedObject;java.lang.String;!*"));
            // Exactly one object is read per connection; a String passes the filter but fails this
            // cast, and the ClassCastException reaches the generic catch.
            SealedObject sealedObject = (SealedObject)ois.readObject();
            ip = this.socket.getInetAddress().getHostAddress();
            // Closing right after the read releases the connection before decryption and UI work;
            // the finally block covers the paths that never get here.
            this.socket.close(); // On a finit avec la socket

            // If this step fails, nom is still empty, so the error dialog names the sender by IP
            // only.
            Message reception = MessageSender.decrypt(sealedObject);

            // On affiche le nom de la machine si on la reconnait via son IP.
            nom = ip;
            int port = 0;
            int confirmed = 0;
            // A positive id counts as a match; otherwise the sender stays identified by its IP,
            // with port 0 and confirmation 0.
            Ordinateur ord = registry.findByIp(ip);

            if(ord.getId() > 0){
                nom = ord.getNom();
                port = ord.getPort();
                confirmed = ord.getConfirmation();
            }

            // Sender description built for the notification text, the window and the history
            // entry.
            final Ordinateur expediteur = new Ordinateur(nom, ip, port);
            expediteur.setConfirmation(confirmed);

            String protocole = reception.getProtocole();
            // Only the first space-separated token is examined, so "#TXT extra" selects the #TXT
            // branch; an empty or blank protocol makes nextToken throw NoSuchElementException,
            // which the generic catch handles.
            StringTokenizer st = new StringTokenizer(protocole," ");

            String p = st.nextToken();
            if (p != null) {
                // Tokens not starting with '#' are rejected; a '#' token matching no case below is
                // accepted and does nothing.
                if (p.charAt(0)=='#') {
                    switch (p) {
                        case "#TXT":
                            final Message message = reception;
                            // The configuration is read from disk again for every message, so
                            // saved setting changes apply to the next message received.
                            final Configuration config = new Configuration();
                            // Silent mode is on only when the stored value is exactly "oui"; a
                            // missing key yields "" and therefore false.
                            final Boolean silencieux = config.getSilentMode().equals("oui");

                            // Notifications are shown when the key is absent, because
                            // getNotificationsEnabled falls back to "oui".
                            if(config.getNotificationsEnabled().equals("oui")) {
                                this.trayIcon.displayMessage("MinorityScreen", "Vous avez reçu du texte de " + expediteur.getNom(), TrayIcon.MessageType.INFO);
                            }
                            // The window is built on the Swing event dispatch thread, where Swing
                            // components belong; final locals let the anonymous Runnable capture
                            // the values.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // affichage du message texte
                                    new ReceptionMessage(message, 1, expediteur, silencieux);
                                }
                            });
                            // Historisation message
                            if (config.getTextHistory().equals("oui")) {
                                // Added only when text history is exactly "oui", stamped with the
                                // local date and time at reception.
                                this.screen.getHistoriqueMessagesTexte().add(message.getMessage(), MessageSender.currentDate(), MessageSender.currentTime(), expediteur.getNom());
                            }
                            break;
                        // Same flow as #TXT, with its own notification text and governed by the
                        // link history setting.
                        case "#URL":
                            final Message message_lien = reception;
                            final Configuration config_lien = new Configuration();
                            final Boolean silencieux_lien = config_lien.getSilentMode().equals("oui");

                            if(config_lien.getNotificationsEnabled().equals("oui")) {
                                this.trayIcon.displayMessage("MinorityScreen", "Vous avez reçu un lien de " + expediteur.getNom(), TrayIcon.MessageType.INFO);
                            }
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // affichage du lien
                                    new ReceptionMessage(message_lien, 2, expediteur, silencieux_lien);
                                }
                            });
                            // Historisation message
                            if (config_lien.getLinkHistory().equals("oui")) {
                                this.screen.getHistoriqueMessagesLien().add(message_lien.getMessage(), MessageSender.currentDate(), MessageSender.currentTime(), expediteur.getNom());
                            }
                            break;
                        // Notifies and shows the window like the other branches but adds nothing
                        // to either history.
                        case "#EF":
                            final Message message_ef = reception;
                            final Configuration config_ef = new Configuration();
                            final Boolean silencieux_ef = config_ef.getSilentMode().equals("oui");

                            if(config_ef.getNotificationsEnabled().equals("oui")) {
                                this.trayIcon.displayMessage("MinorityScreen", "Vous avez reçu un fichier de " + expediteur.getNom(), TrayIcon.MessageType.INFO);
                            }
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // affichage du fichier reçu
                                    new ReceptionMessage(message_ef, 3, expediteur, silencieux_ef);
                                }
                            });
                            // Pas d'historisation des message ici
                            break;
                    }
                } else {
                    // Thrown inside the try, so it is reported through the generic Exception
                    // handler below.
                    throw new Exception("Protocole non correct");
                }
            } else {
                throw new Exception("Protocole vide");
            }

        } catch (IOException ex) {
            // Covers stream and socket errors, including an object refused by the filter; when the
            // read itself failed, ip is still empty and no sender is named.
            String details = "Une erreur est survenue lors de la récupération d'un message";
            // For an unregistered sender nom was set to the IP, so both are non-empty and the IP
            // appears twice; if only ip is set, it appears once.
            if(ip.length() > 0 && nom.length() > 0){
                details = details + " (Expéditeur : " + ip + " " + nom + ")";
            } else{
                if(ip.length() > 0){
                    details = details + " (Expéditeur : " + ip + ")";
                }
                if(nom.length() > 0){
                    details = details + " (Expéditeur : " + nom + ")";
                }
            }

            details = details + "\nType : IOException";
            JOptionPane.showMessageDialog(null, details + "\nVérifiez les versions de MinorityScreen et de Java installées sur les différents clients.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
            System.err.println(ex.getClass() + " : " + ex.getMessage());
        } catch (ClassNotFoundException ex) {
            // readObject throws this when a class named in the stream cannot be resolved locally.
            String details = "Une erreur est survenue lors de la récupération d'un message";
            if(ip.length() > 0 && nom.length() > 0){
                details = details + " (Expéditeur : " + ip + " " + nom + ")";
            } else{
                if(ip.length() > 0){
                    details = details + " (Expéditeur : " + ip + ")";
                }
                if(nom.length() > 0){
                    details = details + " (Expéditeur : " + nom + ")";
                }
            }

            details = details + "\nType : ClassNotFoundException";
            JOptionPane.showMessageDialog(null, details, "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
            System.err.println(ex.getClass() + " : " + ex.getMessage());
        } catch(BadPaddingException bpe){
            // Reached when the sealed object cannot be opened because of bad padding; ip is known
            // but nom is still empty, so only the IP is shown.
            String details = "Une erreur est survenue lors de la récupération d'un message";
            if(ip.length() > 0 && nom.length() > 0){
                details = details + " (Expéditeur : " + ip + " " + nom + ")";
            } else{
                if(ip.length() > 0){
                    details = details + " (Expéditeur : " + ip + ")";
                }
                if(nom.length() > 0){
                    details = details + " (Expéditeur : " + nom + ")";
                }
            }

            details = details + "\nType : BadPaddingException";
            JOptionPane.showMessageDialog(null, details, "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
            System.err.println(bpe.getClass() + " : " + bpe.getMessage());
        }
        catch (Exception ex) {
            // Catches everything else: the protocol exceptions above, the ClassCastException from
            // the read, and runtime errors from the lookup, tokenizing or configuration.
            String details = "Une erreur est survenue lors de la récupération d'un message";
            if(ip.length() > 0 && nom.length() > 0){
                details = details + " (Expéditeur : " + ip + " " + nom + ")";
            } else{
                if(ip.length() > 0){
                    details = details + " (Expéditeur : " + ip + ")";
                }
                if(nom.length() > 0){
                    details = details + " (Expéditeur : " + nom + ")";
                }
            }
            details = details + "\nType : Exception";
            JOptionPane.showMessageDialog(null, details + "\nVérifiez les versions de MinorityScreen et de Java installées sur les différents clients.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
            System.err.println(ex.getClass() + " : " + ex.getMessage());
        } finally {
            // La socket est fermée aussi quand la lecture échoue ou que l'objet est refusé.
            try {
                // Any IOException from this second close is ignored.
                this.socket.close();
            } catch (IOException ex) {
            }
        }
    }
}
