package communication;

import application.MinorityScreen;

import java.awt.HeadlessException;
import java.awt.TrayIcon;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ServerSocketFactory;
import javax.swing.JOptionPane;

/**
 * Serveur TCP qui reçoit les messages des autres clients<BR>
 * Chaque connexion est traitée dans son propre Thread
 *
 */
public final class ServerListener implements Runnable {

	private TrayIcon trayIcon;
	private MinorityScreen window;
	private String bindAddress;
	private int port;
	private volatile Boolean running;
	private ServerSocket serverSocket;
	private Boolean stopRequested;

	/**
	 * Constructeur
	 */
	public ServerListener() {

		this.window = null;
		this.trayIcon = null;
		this.running = false;
		this.serverSocket = null;
		this.stopRequested = false;
	}

	/**
	 * Injection de dépendance : fenêtre
	 *
	 * @param window fenêtre
	 */
	public final void setWindow(MinorityScreen window) {

		this.window = window;
	}

	/**
	 * Injection de dépendance : systray
	 *
	 * @param trayIcon systray
	 */
	public final void setTrayIcon(TrayIcon trayIcon) {

		this.trayIcon = trayIcon;
	}

	/**
	 * Port d'écoute du serveur
	 *
	 * @param port port
	 */
	public final void setPort(int port) {

		this.port = port;
	}

	/**
	 * Attache le serveur à une adresse précise
	 *
	 * @param bindAddress adresse d'écoute
	 */
	public final void setBindAddress(String bindAddress) {

		this.bindAddress = bindAddress;
	}

	/**
	 * Renvoie l'état du serveur
	 *
	 * @return état du serveur
	 */
	public final Boolean isRunning() {

		return this.running;
	}

	/**
	 * Démarre le serveur et accepte les connexions jusqu'à son arrêt
	 */
	@Override
	public final void run() {

		try {

			InetAddress serverBind = InetAddress.getByName(this.bindAddress);

			this.serverSocket	= ServerSocketFactory.getDefault().createServerSocket(
				this.port,
				75,
				serverBind
			);

			this.serverSocket.setSoTimeout(0);

			this.trayIcon.displayMessage(
				"MinorityScreen",
				"Serveur démarré\nIP : " + serverBind.getHostAddress()
				+ "\nPort : " + this.port,
				TrayIcon.MessageType.INFO
			);

			this.running = true;
			this.stopRequested = false;

			while (!isStopRequested()) {

				Socket socket = this.serverSocket.accept();
				(new Thread(
					new MessageReceiver(socket, this.trayIcon, this.window)
				)).start();
			}

			this.running = false;
			this.window.setVisible(true);

		} catch (UnknownHostException ex) {

			JOptionPane.showMessageDialog(null,
				"Serveur arrêté. (UnknownHostException)",
 				"MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);

			System.err.println(ex.getClass() + " : " + ex.getMessage());

			this.running = false;
			this.serverSocket = null;

		} catch (IOException ex) {

			JOptionPane.showMessageDialog(null,
				"Serveur arrêté. (IOException)",
 				"MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);

			System.err.println(ex.getClass() + " : " + ex.getMessage());

			this.running = false;
			// Une erreur d'accept laisse la socket ouverte : elle est fermée pour libérer le port.
			try {
				if (this.serverSocket != null) {
					this.serverSocket.close();
				}
			} catch (IOException exc) {
			}
			this.serverSocket = null;

		} catch (HeadlessException ex) {

			JOptionPane.showMessageDialog(null,
				"Serveur arrêté. (HeadlessException)",
 				"MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);

			System.err.println(ex.getClass() + " : " + ex.getMessage());

			this.running = false;
			this.serverSocket = null;
			this.window.setVisible(true);
		}
	}

	/**
	 * Communique l'état de l'arrêt du serveur
	 *
	 * @return état de l'arrêt
	 */
	private synchronized boolean isStopRequested() {

		return this.stopRequested;
	}

	/**
	 * Renvoie un objet singleton "ServerListener"
	 *
	 * @return instance de ServerListener
	 */
	public static ServerListener getInstance() {

		return ServerListener.InstanceHolder.instance;
	}

	/**
	 * Lazy loading singleton
	 */
	static final class InstanceHolder {
		private static final ServerListener instance = new ServerListener();
	}
}
