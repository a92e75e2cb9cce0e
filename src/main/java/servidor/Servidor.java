/*
 * Runs a Swing window for a game server that shows the local host name, takes a port number and,
 * on start, binds a ServerSocket and hands it to a HiloServerEscucha thread. The lists, their
 * models, the event text area and usuariosOn are protected static, so other classes in the package
 * can reach the one shared set. The constructor creates the models and usuariosOn before building
 * the components, and the close listener reads usuariosOn. After a successful start, the lists,
 * the event area and the game button are enabled, and the start button and port field are locked,
 * so each window binds at most one server socket.
 */
package servidor;

import cliente.User;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class Servidor extends JFrame {
	
	private JPanel contentPane;
	private JTextField servidorTextField;
	private JTextField puertoTextField;
	
	protected static JList sinJugarList;
	protected static JList jugandoList;
	protected static JTextArea consolaSvrTextArea;
	/**
	 * The constructor assigns both models, so each new Servidor replaces the static instances.
	 */
	protected static DefaultListModel listaJugando;
	protected static DefaultListModel listaDisponibles;
	/**
	 * Connected users, starting with capacity 0; on window close, each entry's socketCliente gets
	 * the "77-" string.
	 */
	protected static ArrayList<User> usuariosOn;
	
	private static final long serialVersionUID = 1L;
	
	private static JButton conectarButton;
	private static JButton btnCrearPartida;
	
	/**
	 * The port parsed on the last start attempt, or 0 when the text was not a number.
	 */
	private int puerto;

	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the frame on the event dispatch thread; setLocationRelativeTo(null)
		// centres it on the screen.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Servidor inst = new Servidor();
				inst.setLocationRelativeTo(null);
				inst.setVisible(true);
			}
		});
	}

	

	/**
	 * Create the frame.
	 */
	public Servidor() {
		super("Servidor Zombie Rush");
		// On close, notify every connected client
		addWindowListener( new WindowAdapter(){
		      public void windowClosing( WindowEvent e )
		      {
		    	  for(int i=0; i<usuariosOn.size(); i++){
		    		  try
		    		  {
		    			  // Each user has its own try block, so a failed socket only prints a
		    			  // trace and the loop goes on to the remaining users; writeUTF sends a
		    			  // two-byte length and then the modified UTF-8 bytes.
		    			  DataOutputStream outputStream = new DataOutputStream( usuariosOn.get(i).socketCliente.getOutputStream() );
		    			  outputStream.writeUTF( "77-" );
		    		  }
		    		  catch( Exception er ) { er.printStackTrace(); }
		    	  }
		      }
		    });
		
		try {
			// If the Nimbus class cannot be loaded, the trace is printed and the frame keeps the
			// default look and feel.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		listaJugando = new DefaultListModel();
		listaDisponibles = new DefaultListModel();
		usuariosOn = new ArrayList<User>(0);
		
		initGui();
	}//CONSTRUCTOR
	
	private void initGui() {
		try {
			// This replaces the title passed to super, so the frame and every dialog box show
			// "Servidor".
			setTitle( "Servidor" );
			// JFrame runs the window listeners before it acts on EXIT_ON_CLOSE, so the client
			// notification loop finishes before the program exits.
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setResizable(false);
			setBounds( 100, 100, 574, 520 );
			contentPane = new JPanel();
			contentPane.setBorder( new EmptyBorder( 5, 5, 5, 5 ));
			setContentPane( contentPane );
			// With a null layout, every component is placed only by its setBounds values, and
			// setResizable(false) keeps those fixed positions matching the frame.
			contentPane.setLayout( null );
			
			JScrollPane jugandoScrollPane = new JScrollPane();
			jugandoScrollPane.setBounds( 10, 80, 134, 195 );
			contentPane.add( jugandoScrollPane );
			
			ListModel jugandoListModel = new DefaultComboBoxModel(new String[] {  });
			jugandoList = new JList();
			// Clearing the selection on mouse move, click and enter keeps any row from staying
			// highlighted, so the list works only as a display.
			jugandoList.addMouseMotionListener(new MouseMotionAdapter() {
				@Override
				public void mouseMoved(MouseEvent e) {
					jugandoList.clearSelection();
				}
			});
			jugandoList.addMouseListener( new MouseAdapter() {
				
				public void mouseClicked(MouseEvent e) {
					jugandoList.clearSelection();
				}
				public void mouseEntered(MouseEvent e) {
					jugandoList.clearSelection();
				}
			});
			jugandoList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			jugandoScrollPane.setViewportView( jugandoList );
			jugandoList.setModel( jugandoListModel );
			// It stays disabled until habilitarBotones runs after the socket is bound.
			jugandoList.setEnabled(false);
			
			
			JScrollPane sinJugarScrollPane = new JScrollPane();
			sinJugarScrollPane.setBounds( 420, 80, 128, 195 );
			contentPane.add( sinJugarScrollPane );
			
			ListModel sinJugarListModel = new DefaultComboBoxModel( new String[] { } );
			sinJugarList = new JList();
			sinJugarList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			sinJugarScrollPane.setViewportView( sinJugarList );
			sinJugarList.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent evt){
					// Clearing on both press and click keeps a row from showing as selected, as
					// for the other list.
					sinJugarList.clearSelection();
				}
				public void mousePressed(MouseEvent e) {
					sinJugarList.clearSelection();
				}
			});
			sinJugarList.setModel( sinJugarListModel );
			sinJugarList.setSize( 140, 200 );
			sinJugarList.setEnabled(false);
			
			
			JScrollPane eventosScrollPane = new JScrollPane();
			eventosScrollPane.setBounds( 154, 80, 256, 195 );
			contentPane.add( eventosScrollPane );
			
			consolaSvrTextArea = new JTextArea();
			consolaSvrTextArea.setEditable(false);
			// It is both read-only and disabled until the server starts.
			consolaSvrTextArea.setEnabled(false);
			eventosScrollPane.setViewportView( consolaSvrTextArea );
			
			JLabel lblUsuariosJugando = new JLabel( "Usuarios Jugando:" );
			lblUsuariosJugando.setHorizontalAlignment( SwingConstants.CENTER );
			lblUsuariosJugando.setBounds( 10, 36, 134, 38 );
			contentPane.add( lblUsuariosJugando );
			
			JLabel lblEventos = new JLabel( "Eventos:" );
			lblEventos.setHorizontalAlignment(SwingConstants.CENTER );
			lblEventos.setBounds( 154, 36, 256, 38 );
			contentPane.add( lblEventos );
			
			JLabel lblUsuariosNoJugando = new JLabel( "Usuarios no Jugando:" );
			lblUsuariosNoJugando.setHorizontalAlignment( SwingConstants.CENTER );
			lblUsuariosNoJugando.setBounds( 417, 36, 131, 38 );
			contentPane.add( lblUsuariosNoJugando );
			
			JLabel lblNombreServidor = new JLabel( "Nombre Servidor:" );
			lblNombreServidor.setBounds( 10, 15, 116, 14 );
			contentPane.add( lblNombreServidor );
			
			servidorTextField = new JTextField();
			servidorTextField.setFont( new Font( "Tahoma", Font.BOLD, 11 ) );
			servidorTextField.setBackground( Color.WHITE );
			servidorTextField.setHorizontalAlignment( SwingConstants.CENTER );
			servidorTextField.setForeground( Color.BLACK );
			servidorTextField.setBounds( 125, 11, 122, 23 );
			servidorTextField.setEnabled(false);
			// A host name that cannot be resolved shows "localhost", so the components built
			// below, the port field and both buttons among them, are still there.
			String nombreHost = "localhost";
			try {
				nombreHost = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			servidorTextField.setText( nombreHost );
			servidorTextField.setEditable( false );
			contentPane.add( servidorTextField );
			servidorTextField.setColumns( 10 );
			
			JLabel lblPuerto = new JLabel( "Puerto:" );
			lblPuerto.setBounds( 268, 15, 46, 14 );
			contentPane.add( lblPuerto );
			
			puertoTextField = new JTextField();
			// The default port, which conectarButtonActionPerformed also writes back when the
			// entered value is rejected.
			puertoTextField.setText( "10000" );
			puertoTextField.setHorizontalAlignment( SwingConstants.CENTER );
			puertoTextField.setFont( new Font( "Tahoma", Font.BOLD, 11 ) );
			puertoTextField.setBounds( 324, 11, 86, 23 );
			contentPane.add( puertoTextField );
			puertoTextField.setColumns( 10 );
			
			conectarButton = new JButton( "Iniciar Servidor" );
			conectarButton.setBackground( Color.GREEN );
			conectarButton.setBounds( 426, 11, 122, 23 );
			conectarButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					conectarButtonActionPerformed(evt);
				}
			});
			contentPane.add( conectarButton );
			
			btnCrearPartida = new JButton( "Crear Partida" );
			btnCrearPartida.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					crearPartidaActionPerformed(evt);
				}
			});
			btnCrearPartida.setBackground( Color.GREEN );
			btnCrearPartida.setBounds( 10, 300, 116, 23 );
			// Games can only be created after the server is started.
			btnCrearPartida.setEnabled(false);
			contentPane.add( btnCrearPartida );
			
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}//INIT GUI
	
	private void dialogo( String msj ) {
		// DEFAULT_OPTION gives the dialog a single button, and the returned choice is ignored, so
		// this only shows a message.
		JOptionPane.showConfirmDialog( this, msj , getTitle(), JOptionPane.DEFAULT_OPTION );
	}//DIALOGO
	
	private void conectarButtonActionPerformed(ActionEvent evt) {
		HiloServerEscucha hse =null;
		ServerSocket serverSocket = null;
		try {
			// Examples: "8080" becomes 8080 and is accepted; "80" is rejected as below 1024; "abc"
			// throws, becomes 0 and is rejected.
			puerto = Integer.parseInt(puertoTextField.getText());
		} catch (NumberFormatException e) {
			puerto = 0;
		}
		// A value that is not a number, ports below 1024 and anything above 65535 are rejected. A
		// rejected value is reset to the default 10000 and nothing is bound.
		if( puerto < 1024 || puerto > 65535 ) {
			puertoTextField.setText( "10000" );
			dialogo("Socket fuera de rango");
			return;
		}
		try{
			// The thread is created and started only after the bind succeeds. If the port is
			// already in use, the constructor throws, the error dialog shows and the controls are
			// left unchanged, so the user can try another port.
			serverSocket = new ServerSocket( puerto );
			hse = new HiloServerEscucha(serverSocket);
			hse.start();
			habilitarBotones();
		}
		catch(Exception e){
			dialogo("Error al tratar de conectar el Servidor");
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns the display and game creation on, and turns off the start button and port editing, so
	 * a second bind cannot be attempted from this window.
	 */
	private void habilitarBotones(){
		sinJugarList.setEnabled(true);
		jugandoList.setEnabled(true);
		consolaSvrTextArea.setEnabled(true);
		btnCrearPartida.setEnabled(true);
		conectarButton.setEnabled(false);
		puertoTextField.setEditable(false);
	}

	private void crearPartidaActionPerformed(ActionEvent evt) {
		// Each click opens a new, separate CrearPartida window; DISPOSE_ON_CLOSE makes closing it
		// release only that window, not the server frame.
		CrearPartida partidaNew =  new CrearPartida();
		partidaNew.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		partidaNew.setVisible(true);
	}

}//CLASS
