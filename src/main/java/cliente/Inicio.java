/*
 * Start window of the game: a title, an Ingresar button that opens the client and closes this
 * window, a Salir button, and a Juego/Ayuda menu bar. Both Salir controls share salir, so they ask
 * the same confirmation. Each help item shows a fixed modal message over this frame. Nothing here
 * talks to the server; that begins in Cliente.
 */
package cliente;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

//Se Usa swing para la creacion de una ventana, y se le agregan elemento graficos como botoenes, menu, etc
//El siguiente codigo es para la ventana principal del programa
public class Inicio extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;

	//iniciar aplicacion
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Inicio frame = new Inicio();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//Creacion del menu superior y de la ventana
	public Inicio() {
		setTitle("Zombie Rush");
		// Closing from the title bar exits the process at once, without salir's confirmation.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 730, 404);
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		//boton de juego con la opcion 'salir'
		JMenu mnJuego = new JMenu("Juego");
		menuBar.add(mnJuego);
		
		JMenuItem mntmSalir = new JMenuItem("Salir");
		mntmSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				salir();
			}
		});
		mnJuego.add(mntmSalir);
		
		//Ayuda con informacion relevante del juego
		JMenu mnNewMenu = new JMenu("Ayuda");
		menuBar.add(mnNewMenu);
		
		//muestra una ventana con 'acerca de'
		JMenuItem mntmAcercaDe = new JMenuItem("Acerca de...");
		mntmAcercaDe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				acercaDe();
			}
		});
		mnNewMenu.add(mntmAcercaDe);
		
		//muestra los nombres de los desarrolladores
		JMenuItem mntmCreadores = new JMenuItem("Creadores");
		mntmCreadores.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				creadores();
			}
		});
		mnNewMenu.add(mntmCreadores);
		
		//muestra las reglas del juego
		JMenuItem mntmReglasDelJuego = new JMenuItem("Reglas del juego");
		mntmReglasDelJuego.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reglasDelJuego();
			}
		});
		mnNewMenu.add(mntmReglasDelJuego);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every component must carry explicit pixel bounds, as each one below
		// does.
		contentPane.setLayout(null);
		
		//añade un logo para el juego
		JLabel lblNewLabel = new JLabel("Zombie rush");
		lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// If this font isn't installed, Java substitutes a default font, so the title still shows,
		// only in another face.
		lblNewLabel.setFont(new Font("X-Files", Font.PLAIN, 79));
		lblNewLabel.setForeground(Color.RED);
		lblNewLabel.setBounds(105, 36, 524, 86);
		contentPane.add(lblNewLabel);
		
		//Boton de ingresar al juego
		JButton btnNewButton = new JButton("Ingresar");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cliente is built before this window is disposed, so the start window closes once
				// login begins.
				abrirLogin();
				dispose();// se cierra la ventana
			}
		});
		btnNewButton.setFont(new Font("Tahoma", Font.PLAIN, 24));
		btnNewButton.setBackground(Color.GREEN);
		btnNewButton.setBounds(296, 172, 126, 37);
		contentPane.add(btnNewButton);
		
		JButton btnSalir = new JButton("Salir");
		btnSalir.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnSalir.setBackground(Color.GREEN);
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				salir();
			}
		});
		btnSalir.setBounds(296, 237, 126, 33);
		contentPane.add(btnSalir);		
	}
	
	/**
	 * Fixed modal message listing the authors, shown over this frame.
	 */
	void creadores() {
		JOptionPane.showMessageDialog(this, "Este juego ha sido creado por: \n \n" +
				" Garcia, Pedro \n Lopez, Juan \n Fernandez, Lucas \n Romero, Diego \n "
				+ "Torres, Pablo\n ", "Creadores del juego",
						JOptionPane.INFORMATION_MESSAGE);		
	}

	/**
	 * Shows the rules as one modal message; the scoring and five-second turn limit are only text
	 * here and aren't enforced by this class.
	 */
	void reglasDelJuego() {
		JOptionPane.showMessageDialog(this, 
				"El juego consiste en un escenario apocalíptico en el cual habrá una cantidad de humanos, y un zombie.\n" +
				"Los humanos escapan, el zombie atrapan humanos.\n" +
				"Durante el juego, el zombie va convirtiendo humanos, que una vez convertidos, deben ayudar al zombie a atrapar al resto (literalmente, se convierte).\n" +
				"El juego termina cuando todos los humanos son convertidos a zombies, destino inevitable.\n" +
				"Se asignarán 3 puntos al último jugador que sobreviva como humano, 2 al que haya sido convertido antes que éste, y ningún punto al resto de los jugadores.\n" +
				"Los movimientos deben elegirse dentro de los primeros 5 segundos del turno.\n", "Reglas", JOptionPane.INFORMATION_MESSAGE);		
	}

	/**
	 * Fixed modal message about the project's origin.
	 */
	void acercaDe() {
		JOptionPane.showMessageDialog(this, "Este juego ha sido creado durante el 1er cuatrimestre del 2015 \n"
				+ " para el Taller de Capacitacion Profesional de la materia \n Programacion Avanzada \n",
				"Acerca de este proyecto", JOptionPane.INFORMATION_MESSAGE);		
	}

	//Pide confirmacion y cierra la ventana solo si se elige 'Si'
	public void salir() {
		// showConfirmDialog returns YES_OPTION, NO_OPTION or CLOSED_OPTION, and only YES disposes
		// the frame, so closing the dialog with its X keeps the window open. dispose releases this
		// frame but, unlike the title-bar close, doesn't call System.exit.
		int respuesta=JOptionPane.showConfirmDialog(this, "¿Desea salir del juego?", "Advertencia", JOptionPane.YES_NO_OPTION); 
		if(respuesta == JOptionPane.YES_OPTION){ 
			dispose(); 
		}
	} 

	/**
	 * Creating a Cliente is enough: its constructor makes the user, opens Login and builds the
	 * hidden menu, so nothing needs to be kept here.
	 */
	void abrirLogin() {
		new Cliente(); // abre el Login con el menu principal como llamador
	}

}
