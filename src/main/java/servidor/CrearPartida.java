/*
 * Swing window with absolute positioning where a match name is typed and the minimum (2 to 4) and
 * maximum (5 to 7) player counts are picked. Only the name field is kept as a field; the two
 * Choice lists exist only inside the constructor.
 */
package servidor;

import java.awt.Choice;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class CrearPartida extends JFrame {

	private JPanel contentPane;
	private JTextField nomPartidaTextField;

	/**
	 * Create the frame.
	 */
	public CrearPartida() {
		setTitle("Partida nueva");
		// EXIT_ON_CLOSE ends the whole JVM when this window is closed, not just the window itself.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 436, 291);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout each component must get explicit setBounds; without them a component
		// has zero size and does not show.
		contentPane.setLayout(null);
		
		// The HTML <p> breaks the label text onto a second line so it fits the 117-pixel width.
		JLabel nombrePartidaLabel = new JLabel("<html>Nombre de la <p>partida:</html>");
		nombrePartidaLabel.setBounds(10, 37, 117, 37);
		contentPane.add(nombrePartidaLabel);
		
		JLabel minimaCantJugadLabel = new JLabel("<html>M\u00ednima cantidad de <p>jugadores</html>");
		minimaCantJugadLabel.setBounds(10, 85, 117, 37);
		contentPane.add(minimaCantJugadLabel);
		
		nomPartidaTextField = new JTextField();
		nomPartidaTextField.setBounds(147, 38, 263, 20);
		contentPane.add(nomPartidaTextField);
		nomPartidaTextField.setColumns(10);
		
		// Choice items are strings, so any code that reads the selection has to parse it to a
		// number.
		Choice minimaCantJugadChoice = new Choice();
		minimaCantJugadChoice.setBounds(147, 85, 43, 20);
		minimaCantJugadChoice.add("2");
		minimaCantJugadChoice.add("3");
		minimaCantJugadChoice.add("4");
		contentPane.add(minimaCantJugadChoice);
		
		JLabel lblNewLabel = new JLabel("<html>M\u00e1xima cantidad de <p>jugadores</html>");
		lblNewLabel.setBounds(10, 133, 117, 37);
		contentPane.add(lblNewLabel);
		
		Choice maximaCantJugadChoice = new Choice();
		maximaCantJugadChoice.setBounds(143, 139, 47, 20);
		maximaCantJugadChoice.add("5");
		maximaCantJugadChoice.add("6");
		maximaCantJugadChoice.add("7");
		contentPane.add(maximaCantJugadChoice);
		
		JButton btnCrearPartida = new JButton("Crear Partida");
		btnCrearPartida.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
			}
		});
		btnCrearPartida.setBackground(Color.GREEN);
		btnCrearPartida.setBounds(159, 193, 126, 23);
		contentPane.add(btnCrearPartida);
	}
}
