/*
 * Shows a non-modal frame with reception counts for texts, links and files, and a start date, read
 * from a StatisticsStore for index 1 and index 0. The constructor first builds a three-column
 * label grid with row names, session values and all-session values. It then reads each count and
 * each start date once, converting dates through formaterDate, and shows the frame. The values are
 * read only at construction, so an open window does not change as messages arrive.
 */
package application;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import communication.MessageSender;
import manager.StatisticsStore;

/**
 * Fenêtre des statistiques de réception : textes, liens et fichiers reçus pendant la session en
 * cours (session 1) et depuis la première utilisation (session 0), avec leur date de début.
 */
public class Statistiques_Gestion
extends JFrame
{
	private static final long serialVersionUID = 1L;

	// Fermeture de la fenêtre.
	public void fermerFenetre()
	{
		// Releases the frame; with DISPOSE_ON_CLOSE the title bar's close box does the same.
		dispose();
	}

	// Déclaration des variables de vue.
	private JButton jButtonFermer;
	private JPanel jPanel1;
	private JLabel jLabelSession;
	private JLabel jLabelTotal;
	private JLabel jLabelTexte;
	private JLabel jLabelLien;
	private JLabel jLabelFichier;
	private JLabel jLabelDebut;
	private JLabel jLabelNbTexteSession;
	private JLabel jLabelNbLienSession;
	private JLabel jLabelNbFichierSession;
	private JLabel jLabelDebutSession;
	private JLabel jLabelNbTexteTotal;
	private JLabel jLabelNbLienTotal;
	private JLabel jLabelNbFichierTotal;
	private JLabel jLabelDebutTotal;

	public Statistiques_Gestion()
	{
		// The value labels must exist before the constructor writes into them below.
		initComponents();

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
			setIconImages(MessageSender.loadIcons());
			setLocationRelativeTo(getParent());
			// Being a plain frame and not modal, setVisible returns at once and nothing waits on
			// this window.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {}

		jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));

		// Session 1 : exécution en cours ; session 0 : depuis la première utilisation.
		StatisticsStore oStatistiques = new StatisticsStore();
		// toString() is called on each getter's result, so the getters must not return null here.
		jLabelNbTexteSession.setText(oStatistiques.getNbTexte(1).toString());
		jLabelNbLienSession.setText(oStatistiques.getNbLien(1).toString());
		jLabelNbFichierSession.setText(oStatistiques.getNbFichier(1).toString());
		// Index 1 fills the session column and index 0 fills the all-sessions column. A start date
		// of 0 gives an empty label.
		jLabelDebutSession.setText(formaterDate(oStatistiques.getDateDebut(1)));
		jLabelNbTexteTotal.setText(oStatistiques.getNbTexte(0).toString());
		jLabelNbLienTotal.setText(oStatistiques.getNbLien(0).toString());
		jLabelNbFichierTotal.setText(oStatistiques.getNbFichier(0).toString());
		jLabelDebutTotal.setText(formaterDate(oStatistiques.getDateDebut(0)));

		setVisible(true);
	}

	/**
	 * @param iSecondes date Unix en secondes, 0 si aucune
	 * @return jj/mm/aaaa hh:mm, ou une chaîne vide pour 0
	 */
	private static String formaterDate(int iSecondes)
	{
		// 0 means no start date, so the label stays blank rather than showing the epoch.
		if (iSecondes == 0) {
			return "";
		}
		// Multiplying by 1000L widens to long before the multiplication. For example, 1 700 000
		// 000 seconds gives 1 700 000 000 000 milliseconds, which would overflow an int. The
		// format uses the default time zone.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(iSecondes * 1000L));
	}

	private void initComponents()
	{
		jButtonFermer = new JButton();
		jPanel1 = new JPanel();
		jLabelSession = new JLabel();
		jLabelTotal = new JLabel();
		jLabelTexte = new JLabel();
		jLabelLien = new JLabel();
		jLabelFichier = new JLabel();
		jLabelDebut = new JLabel();
		jLabelNbTexteSession = new JLabel();
		jLabelNbLienSession = new JLabel();
		jLabelNbFichierSession = new JLabel();
		jLabelDebutSession = new JLabel();
		jLabelNbTexteTotal = new JLabel();
		jLabelNbLienTotal = new JLabel();
		jLabelNbFichierTotal = new JLabel();
		jLabelDebutTotal = new JLabel();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("MinorityScreen - Statistiques");
		// The frame is not focusable and neither is its only button, so the window does not take
		// keyboard focus away from other windows.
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

		jPanel1.setBorder(BorderFactory.createTitledBorder("Messages reçus"));

		// Bold text marks the two column headings.
		jLabelSession.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabelSession.setText("Session en cours");
		jLabelTotal.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabelTotal.setText("Toutes les sessions");
		jLabelTexte.setText("Textes");
		jLabelLien.setText("Liens");
		jLabelFichier.setText("Fichiers");
		jLabelDebut.setText("Depuis le");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// There are three columns: row names, then session values, then all-session values. The
		// date labels start at 120 pixels wide so that a full "dd/MM/yyyy HH:mm" value fits.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabelTexte)
					.addComponent(jLabelLien)
					.addComponent(jLabelFichier)
					.addComponent(jLabelDebut))
				.addGap(18, 18, 18)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabelSession)
					.addComponent(jLabelNbTexteSession)
					.addComponent(jLabelNbLienSession)
					.addComponent(jLabelNbFichierSession)
					.addComponent(jLabelDebutSession, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabelTotal)
					.addComponent(jLabelNbTexteTotal)
					.addComponent(jLabelNbLienTotal)
					.addComponent(jLabelNbFichierTotal)
					.addComponent(jLabelDebutTotal, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
				.addContainerGap())
		);
		// Each row is baseline-aligned across the three columns, so a name, its session value and
		// its total value line up.
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelSession)
					.addComponent(jLabelTotal))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelTexte)
					.addComponent(jLabelNbTexteSession)
					.addComponent(jLabelNbTexteTotal))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelLien)
					.addComponent(jLabelNbLienSession)
					.addComponent(jLabelNbLienTotal))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelFichier)
					.addComponent(jLabelNbFichierSession)
					.addComponent(jLabelNbFichierTotal))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelDebut)
					.addComponent(jLabelDebutSession)
					.addComponent(jLabelDebutTotal))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jButtonFermer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jButtonFermer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// pack() sizes the frame from the labels' texts as they are at this point, before the
		// constructor fills in the values.
		pack();
	}
}
