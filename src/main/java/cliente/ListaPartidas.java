/*
 * Window for choosing a game to join: a prompt label, a scrollable list and an Unirse button, all
 * placed by absolute pixel bounds on a null layout.
 */
package cliente;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ListaPartidas extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;

	public ListaPartidas() {
		setTitle("Lista de partidas");
		// Callers may replace this; Cliente.elegirPartida sets DISPOSE_ON_CLOSE so that closing
		// the list leaves the client running.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 302, 369);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JButton btnUnirse = new JButton("Unirse");
		btnUnirse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		btnUnirse.setBackground(Color.GREEN);
		btnUnirse.setBounds(87, 289, 112, 31);
		contentPane.add(btnUnirse);
		
		JLabel lblListaDePartidas = new JLabel("Selecione una partida y Únase!");
		lblListaDePartidas.setHorizontalAlignment(SwingConstants.CENTER);
		lblListaDePartidas.setBounds(10, 28, 260, 23);
		contentPane.add(lblListaDePartidas);
		
		JScrollPane scrollPane = new JScrollPane();
		// The scroll pane fills most of the window between the prompt label and the Unirse button.
		scrollPane.setBounds(10, 57, 260, 219);
		contentPane.add(scrollPane);
		
		// Raw JList with its default empty model, so it shows no items until data or a model is
		// set on it.
		JList list = new JList();
		scrollPane.setViewportView(list);
	}
}
