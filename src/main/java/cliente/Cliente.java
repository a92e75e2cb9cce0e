/*
 * Main-menu window of the client: it shows the logged-in user's name and four read-only counters,
 * and offers buttons to edit data, pick a game, see the ranking or leave. It shares its state
 * through public static fields: user, the two socket streams and the four counter fields.
 * HiloCliente writes into those fields when the server replies. The constructor creates the user,
 * hands itself to Login and stays hidden. When the frame is first opened it starts HiloCliente and
 * sends a '7-' request, and every later focus gain repeats that request so the counters refresh;
 * leaving sends '10-' and ends the process.
 */
package cliente;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class Cliente extends JFrame {

	private JPanel contentPane;
	private JTextField usuarioTextField;
	/**
	 * The four counters are static so HiloCliente can set them directly when a case 79 reply
	 * arrives; each holds whatever text the server sent, starting at "0".
	 */
	public static JTextField PJtextField;
	public static JTextField PGtextField;
	public static JTextField PEtextField;
	public static JTextField PPtextField;
	public static int posicion;
	public static User user;
	/**
	 * Both streams are static and shared. flujoSalida must be assigned before the frame opens or
	 * gains focus, because those listeners write to it at once. HiloCliente reassigns flujoEntrada
	 * from the user's socket on every read.
	 */
	public static DataInputStream flujoEntrada;
	public static DataOutputStream flujoSalida;
	/**
	 * Created only in windowOpened, so the reader thread starts when the menu is first shown, not
	 * when this object is built.
	 */
	private HiloCliente hiloClt;
	
	//Inicia la aplicacion
	public static void main(String[] args) {
		// Builds the client on the event dispatch thread; the instance isn't kept, since the
		// constructor itself sets up Login and leaves the menu hidden.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					new Cliente(); // el Login muestra el menu al ingresar
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public Cliente() {		
		super("Cliente");
		// Each time the menu regains focus, for example after a child window closes, a fresh '7-'
		// request is sent so the counters show current values; this requires flujoSalida to be set
		// already.
		this.addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent e) {
				actualizarEstadisticas();
			}

			public void windowLostFocus(WindowEvent e) {
			}

		}
		);
			// Se crea usuario
			user = new User();
			// user is created before Login receives this frame, so it already exists when Login
			// runs.
			posicion = -1;		
			new Login (this);
	
		try{
			// The menu stays hidden here; it only appears when made visible elsewhere, and that
			// first showing triggers windowOpened.
			setVisible(false);
			setResizable(false);
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// Title-bar closing goes through cerrarCliente, so the server gets the '10-' notice
			// first. EXIT_ON_CLOSE is only handled after the listeners run, and by then
			// cerrarCliente has already called System.exit.
			addWindowListener(new WindowListener(){
				public void windowClosing(WindowEvent e) {
					cerrarCliente();
				}

				public void windowClosed(WindowEvent e) {
					
				}

				public void windowActivated(WindowEvent e) {
					
				}
				
				public void windowDeactivated(WindowEvent e) {
					
				}

				public void windowDeiconified(WindowEvent e) {
					
				}

				public void windowIconified(WindowEvent e) {
					
				}

				@Override
				public void windowOpened(WindowEvent e) {
					//Se pone en marcha el hilo del cliente
					hiloClt = new HiloCliente();
					hiloClt.start();
					usuarioTextField.setText(user.usuario);
					try {
						// '7-' plus the user name asks for that user's statistics; for user "u1"
						// this sends "7-u1".
						flujoSalida.writeUTF("7-" + user.usuario);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			});
			setTitle("-Menú Principal-");
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setBounds(100, 100, 450, 361);
			contentPane = new JPanel();
			contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			setContentPane(contentPane);
			// With a null layout, every component below is placed by explicit pixel bounds, which
			// fits the frame being non-resizable.
			contentPane.setLayout(null);
			
			JLabel lblPj = new JLabel("PJ:");
			lblPj.setBounds(10, 107, 32, 31);
			contentPane.add(lblPj);
			//Cajas de texto de estadisticas, no editables e iniciadas en "0"
			PJtextField = new JTextField();
			PJtextField.setBounds(41, 112, 32, 20);
			contentPane.add(PJtextField);
			PJtextField.setColumns(10);
			PJtextField.setText("0");
			PJtextField.setEditable(false);
			PJtextField.setHorizontalAlignment(SwingConstants.CENTER);
			
			JLabel lblPg = new JLabel("PG:");
			lblPg.setBounds(10, 143, 32, 31);
			contentPane.add(lblPg);
			
			PGtextField = new JTextField();
			PGtextField.setBounds(41, 149, 32, 20);
			PGtextField.setText("0");
			PGtextField.setHorizontalAlignment(SwingConstants.CENTER);
			PGtextField.setEditable(false);
			contentPane.add(PGtextField);
			PGtextField.setColumns(10);
			
			JLabel lblPe = new JLabel("PE:");
			lblPe.setBounds(87, 107, 32, 31);
			contentPane.add(lblPe);
			
			PEtextField = new JTextField();
			PEtextField.setBounds(115, 112, 32, 20);
			PEtextField.setText("0");
			PEtextField.setHorizontalAlignment(SwingConstants.CENTER);
			PEtextField.setEditable(false);
			contentPane.add(PEtextField);
			PEtextField.setColumns(10);
			
			JLabel lblPp = new JLabel("PP:");
			lblPp.setBounds(86, 143, 24, 31);
			contentPane.add(lblPp);
			
			PPtextField = new JTextField();	
			PPtextField.setBounds(113, 148, 34, 20);
			PPtextField.setText("0");
			PPtextField.setHorizontalAlignment(SwingConstants.CENTER);
			PPtextField.setEditable(false);
			contentPane.add(PPtextField);
			PPtextField.setColumns(10);
			
			JLabel lblUsuario = new JLabel("Usuario:");
			lblUsuario.setBounds(10, 27, 61, 31);
			contentPane.add(lblUsuario);
			
			// Read-only; filled from user.usuario only in windowOpened.
			usuarioTextField = new JTextField();
			usuarioTextField.setHorizontalAlignment(SwingConstants.CENTER);
			usuarioTextField.setEditable(false);
			usuarioTextField.setBounds(81, 32, 100, 20);
			contentPane.add(usuarioTextField);
			usuarioTextField.setColumns(10);
			
			JButton btnSalir = new JButton("Salir");
			btnSalir.setBackground(Color.GREEN);
			btnSalir.setBounds(271, 215, 89, 23);
			// Salir takes the same path as the title-bar close, so both notify the server before
			// exiting.
			btnSalir.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cerrarCliente();
				}
			});
			contentPane.add(btnSalir);
			
			JButton btnElegirPartida = new JButton("Elegir Partida");
			btnElegirPartida.setBackground(Color.GREEN);
			btnElegirPartida.setBounds(257, 147, 126, 23);
			btnElegirPartida.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					elegirPartida();
				}
			});
			contentPane.add(btnElegirPartida);
	
			JButton btnModificarDatos = new JButton("Modificar Datos");
			btnModificarDatos.setBackground(Color.GREEN);
			btnModificarDatos.setBounds(257, 111, 126, 23);
			contentPane.add(btnModificarDatos);
			btnModificarDatos.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					modificarJButtonActionPerformed(evt);
				}
			});
			
			JLabel lblEstadsticas = new JLabel("Estadísticas Globales:");	
			lblEstadsticas.setHorizontalAlignment(SwingConstants.CENTER);
			lblEstadsticas.setBounds(0, 75, 147, 20);
			contentPane.add(lblEstadsticas);
			
			JLabel lblEstadsticasPorJuego = new JLabel("Estadísticas por Juego:");
			lblEstadsticasPorJuego.setBounds(10, 199, 147, 14);
			contentPane.add(lblEstadsticasPorJuego);
			
			JButton btnRanking = new JButton("Ranking ");
			btnRanking.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			btnRanking.setBackground(Color.GREEN);
			btnRanking.setBounds(271, 181, 89, 23);
			contentPane.add(btnRanking);
			
			
			
			} catch (Exception e) {
					e.printStackTrace();
			}
		}

	/**
	 * Each click opens a new ModificarDatosUsuario with this frame passed in. DISPOSE_ON_CLOSE
	 * closes only that window, and refocusing the menu afterwards refreshes the counters.
	 */
	private void modificarJButtonActionPerformed(ActionEvent evt) {
		ModificarDatosUsuario modificarDatos = new ModificarDatosUsuario(this);
		modificarDatos.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		modificarDatos.setVisible(true);
	}

	/**
	 * Sends '10-' plus the user name, then exits whether or not the write succeeded; an
	 * IOException is only printed.
	 */
	private void cerrarCliente() {
		try {
			flujoSalida.writeUTF("10-" + user.usuario); // el servidor lo desconecta
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.exit(0);		
	}

	/**
	 * Static so other classes can trigger a refresh. It only sends the request; the counters
	 * change later, when HiloCliente handles the matching case 79 reply.
	 */
	public static void actualizarEstadisticas() {
		try {
			flujoSalida.writeUTF("7-" + user.usuario);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each click creates a new ListaPartidas. Setting DISPOSE_ON_CLOSE here overrides the
	 * EXIT_ON_CLOSE its constructor sets, so closing the list leaves the client running.
	 */
	private void elegirPartida() {
		ListaPartidas dialog = new ListaPartidas();
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);			
	}

}
