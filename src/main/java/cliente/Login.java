/*
 * Drives the client's first window, where the user enters a server address and port, connects, and
 * only then may log in or open registration. A successful connection stores the socket in
 * Cliente.user.socketCliente and its data streams in Cliente.flujoEntrada and Cliente.flujoSalida,
 * which the login request and the other client windows share. Login sends a hyphen-separated text
 * message over those streams and reads back a numeric code. On success this window hides and the
 * calling frame is shown as the main menu. Closing the window asks before exiting the whole
 * application.
 */
package cliente;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class Login extends JFrame 
{

	private static final long serialVersionUID = 1L;
	private JButton btnConectar;
	private JButton btnIngresar;
	private JButton btnRegistrarse;
	private JPanel contentPane;
	private JTextField usuarioTextField;
	private JPasswordField passwordField;
	/**
	 * Frame handed in by the creator; after a successful login it is retitled and shown, and this
	 * window is hidden.
	 */
	private JFrame llamador;

	private JTextField direccionTextField;
	private JTextField puertoTextField;
	protected static String contraseña;
	/**
	 * Written by conectarServerButtonActionPerformed and then read by conexion to open the socket;
	 * being static, the values are shared by every instance of this class.
	 */
	protected static String direccion;
	protected static int puerto;

	/**
	 * Creo un nueva instancia de la ventana Login
	 */
	public Login(JFrame frame) 
	{
		super("Login");
		llamador= frame;
		initGUI();
	}

	private void initGUI() 
	{
		try 
		{
			
			// Closing the window only runs abrirDialogo, because the default close operation is
			// set to do nothing, so the window stays open unless the user confirms exit.
			addWindowListener(new WindowListener() 
			{	
				public void windowOpened(WindowEvent e) {	}
				
				public void windowIconified(WindowEvent e) { }
				
				public void windowDeiconified(WindowEvent e) {	}
				
				public void windowDeactivated(WindowEvent e) {}
				
				public void windowClosing(WindowEvent e) 
				{
					abrirDialogo();
				}
				
				public void windowClosed(WindowEvent e) {}
				
				public void windowActivated(WindowEvent e) {}
			});
			
			setVisible(true);
			this.setResizable(false);
			this.setTitle("Login");
			{this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				this.setBounds(100, 100, 453, 342);
			{
				contentPane = new JPanel();
				contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
				setContentPane(contentPane);
				// With a null layout every component is placed in absolute pixels by setBounds;
				// the window is not resizable, so these positions stay valid.
				contentPane.setLayout(null);
			}
		{
		JLabel lblUsuario = new JLabel("Usuario:");
		lblUsuario.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblUsuario.setBounds(26, 167, 81, 35);
		contentPane.add(lblUsuario);
			usuarioTextField = new JTextField();
			// Disabled until a connection succeeds, because login needs the streams that conexion
			// opens.
			usuarioTextField.setEnabled(false);
			usuarioTextField.setText("");
			usuarioTextField.setHorizontalAlignment(SwingConstants.LEFT);
			usuarioTextField.setBounds(133, 176, 136, 20);
			contentPane.add(usuarioTextField);
			usuarioTextField.setColumns(10);
						
			// A click on the field clears whatever was typed.
			usuarioTextField.addMouseListener(new MouseAdapter() 
			{
			public void mouseClicked(MouseEvent evt) 
			{
					usuarioTextField.setText("");
			}
			});
	}
	
		JLabel lblContraseña = new JLabel("Contraseña:");
		lblContraseña.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblContraseña.setBounds(26, 200, 97, 35);
		contentPane.add(lblContraseña);
			{
				passwordField = new JPasswordField();
				passwordField.setEnabled(false);
				passwordField.setToolTipText("");
				passwordField.setBounds(133, 209, 136, 20);
				contentPane.add(passwordField);
			}
			passwordField.addMouseListener(new MouseAdapter() 
			{
				public void mouseClicked(MouseEvent evt) 
				{
					passwordField.setText("");
				}
			});
	{
			btnIngresar = new JButton();
			btnIngresar.setText("Ingresar");
			// Enabled only after a connection succeeds, together with the user and password
			// fields.
			btnIngresar.setEnabled(false);
			btnIngresar.setBackground(Color.GREEN);
			btnIngresar.setBounds(119, 246, 89, 23);
			contentPane.add(btnIngresar);
			btnIngresar.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent evt) 
				{
					logearButtonActionPerformed(evt);
				}
			});
		}
		{ 	
			JButton btnAtras = new JButton("Volver");
			btnAtras.setBackground(Color.GREEN);
			btnAtras.setBounds(197, 280, 89, 23);
			// Volver can be pressed before any connection was made, hence the null check. It
			// closes the socket so no server connection is left open, then opens Inicio and
			// disposes this window.
			btnAtras.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					try {
						if (Cliente.user.socketCliente != null)
							Cliente.user.socketCliente.close(); // la conexion no se usa mas
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					volver();
					dispose();	
				}
			});
			contentPane.add(btnAtras);
		}
		{
			JLabel lblIngresarAlJuego = new JLabel("INGRESAR AL JUEGO");
			lblIngresarAlJuego.setForeground(SystemColor.textHighlight);
			lblIngresarAlJuego.setFont(new Font("Tahoma", Font.PLAIN, 14));
			lblIngresarAlJuego.setBounds(150, 57, 136, 14);
			contentPane.add(lblIngresarAlJuego);
		}
		{
			JLabel JlabelNombre = new JLabel("Zombie rush");
			JlabelNombre.setForeground(Color.RED);
			JlabelNombre.setFont(new Font("X-Files", Font.PLAIN, 32));
			JlabelNombre.setBounds(113, 11, 212, 35);
			contentPane.add(JlabelNombre);
		}
		{
			btnRegistrarse = new JButton();
			btnRegistrarse.setText("Registrarse");
			btnRegistrarse.setEnabled(false);
			btnRegistrarse.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent evt) 
				{
					registrarButtonActionPerformed(evt);
				}
			});
			btnRegistrarse.setBackground(Color.GREEN);
			btnRegistrarse.setBounds(254, 246, 104, 23);
			contentPane.add(btnRegistrarse);
		}
		{
			JLabel lblNewLabel = new JLabel("Direccion:");
			lblNewLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
			lblNewLabel.setBounds(27, 73, 80, 35);
			contentPane.add(lblNewLabel);
		}
		{
			direccionTextField = new JTextField();
			direccionTextField.setText("");
			direccionTextField.setBounds(133, 82, 137, 20);
			contentPane.add(direccionTextField);
			direccionTextField.setColumns(10);
		}
		{
			JLabel lblPuerto = new JLabel("Puerto:");
			lblPuerto.setFont(new Font("Tahoma", Font.PLAIN, 14));
			lblPuerto.setBounds(26, 111, 67, 35);
			contentPane.add(lblPuerto);
		}
		{
			puertoTextField = new JTextField();
			puertoTextField.setBounds(133, 120, 136, 20);
			// Port field starts filled with 10000.
			puertoTextField.setText("10000");
			contentPane.add(puertoTextField);
			puertoTextField.setColumns(10);
		}
		{
			btnConectar = new JButton();
			btnConectar.setText("Conectar");
			// At start this button and the address and port fields are the only enabled inputs.
			btnConectar.setEnabled(true);
			btnConectar.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent evt) 
				{
					conectarServerButtonActionPerformed(evt);
				}
			});
			btnConectar.setBackground(Color.GREEN);
			btnConectar.setForeground(Color.BLACK);
			btnConectar.setBounds(307, 101, 89, 23);
			contentPane.add(btnConectar);
		}
	}
			} 
		catch (Exception e) {	e.printStackTrace();	}
	}


	/**
	 * Metodo  que indica el  inicio  del  cliente
	 * 
	 * @param evt
	 */
		private void conectarServerButtonActionPerformed(ActionEvent evt) 
{
			try 
			{
				// An empty address shows an error and returns from inside the try, so the catch
				// below is not reached. A port such as "abc" or "" makes parseInt throw, which the
				// catch reports as insufficient or wrong server data.
				direccion = direccionTextField.getText();
			if (direccion.equals(""))
			{ JOptionPane.showConfirmDialog(this, "Debés poner un nombre al Servidor...", this.getTitle(),JOptionPane.DEFAULT_OPTION,
			JOptionPane.ERROR_MESSAGE);
					return;	
			}
			
			puerto = Integer.parseInt(puertoTextField.getText());	
			}
			catch (Exception e) 
			{ 	JOptionPane.showConfirmDialog(this, "Datos Insuficientes o Incorrectos del Servidor...", this.getTitle(),JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE);
					return;	
			}
			
			// After a successful connection the server fields are locked so the address cannot
			// change, and the login controls are unlocked. On failure nothing changes, so the user
			// can correct the data and retry.
			if (conexion()) 
			{
			direccionTextField.setEnabled(false);
			puertoTextField.setEnabled(false);
			btnConectar.setEnabled(false);
			
			usuarioTextField.setEnabled(true);
			passwordField.setEnabled(true);
			btnIngresar.setEnabled(true);
			btnRegistrarse.setEnabled(true);
			} 
		}
		public boolean  conexion()
		{
				boolean conexionEstablecida = false;
			// Each pass either sets the flag or returns false, so at most one connection attempt
			// is made. An unknown host gets its own message; every other failure shows the generic
			// one.
			while	(!conexionEstablecida)
					try 
					{
						System.out.println("hola1");
						Cliente.user.socketCliente = new  Socket(direccion, puerto);
						System.out.println("hola2");
						conexionEstablecida = true;
						System.out.println("hola3");
					} 	
					catch (UnknownHostException e) 
					{ 
						String msj = "Servidor Inexistente";
						JOptionPane.showConfirmDialog(this, msj, this.getTitle(),JOptionPane.DEFAULT_OPTION);
						return false;
					}	
					catch (Exception e) 
					{	JOptionPane.showConfirmDialog(this, "No se pudo conectar con el servidor indicado...", this.getTitle(),JOptionPane.DEFAULT_OPTION,
									JOptionPane.ERROR_MESSAGE);
							return false;
					}
			
			try
			{
				// Both shared streams must be set before any writeUTF or readUTF in this or the
				// other client windows. They wrap the socket opened just above.
				Cliente.flujoEntrada =  new DataInputStream(Cliente.user.socketCliente.getInputStream());
		        Cliente.flujoSalida = new DataOutputStream(Cliente.user.socketCliente.getOutputStream());
			}
			catch (IOException e)
			{
				String msj = "No se pudo abrir" + 
			         " el flujo de entrada" +
			         " para el cliente";
			JOptionPane.showConfirmDialog(this, msj, this.getTitle(),JOptionPane.DEFAULT_OPTION);
				
				return false;
			}
			
			return true;
		}
	
	/**
	 * Metodo  que indica la  acción del boton registrarme
	 * 
	 * @param evt
	 */
	private void  registrarButtonActionPerformed(ActionEvent evt) 
	{
		// The registration window receives this frame and is centred on it.
		UsuarioNuevo un = new UsuarioNuevo(this);
		
		un.setLocationRelativeTo(this);
		un.setVisible(true);
	}
	
	/**
	 * Metodo  que indica la  acción del boton Logearse
	 * 
	 * @param evt
	 */
	private void logearButtonActionPerformed(ActionEvent evt) 
	{

				
		// Checks run in order: an empty name is reported first, then an empty password. Each shows
		// a dialog and returns without sending anything.
		if (usuarioTextField.getText().equals(""))
		{
			JOptionPane.showConfirmDialog(this, "Debés poner un nombre!", this.getTitle(),JOptionPane.DEFAULT_OPTION);
			return;
		}
			
		else if (passwordField.getText().equals(""))
		{
			JOptionPane.showConfirmDialog(this, "Debés poner una contraseña!", this.getTitle(),JOptionPane.DEFAULT_OPTION);
			return;
		}
		
		else
		{
			// '-' separates the fields of the message, so it is replaced by '_' in both name and
			// password, and both are lowercased. For example, name "Ana-B" with password "X-1"
			// gives usuario "ana_b" and the message "3-ana_b-x_1". The name is stored before
			// sending, so it is set even if the server rejects the login.
			Cliente.user.usuario = usuarioTextField.getText().replace("-", "_").toLowerCase();
			try 
			{	
				String mandar = "3-"+Cliente.user.usuario +"-"+passwordField.getText().replace("-","_").toLowerCase();	
				Cliente.flujoSalida.writeUTF(mandar);
				
				// Blocking read on the Swing event thread, so the window does not respond until
				// the server answers.
				String rtaSvr =  Cliente.flujoEntrada.readUTF();
				// Reply 4 means logged in; 1, 2 and 3 report unknown user, wrong password and
				// account in use. Any other number matches no case and leaves the window as it is.
				switch (Integer.parseInt(rtaSvr)) 
				{
					
				case 4:
					
					this.setVisible(false);
					llamador.setTitle("Menu Principal - "+ Cliente.user.usuario);
					llamador.setVisible(true);
					break;
				case 1:
					JOptionPane.showConfirmDialog(this, "Usuario inexistente",this.getTitle(),JOptionPane.DEFAULT_OPTION);
					return;
				case 2:
					JOptionPane.showConfirmDialog(this, "Contraseña inválida",this.getTitle(),JOptionPane.DEFAULT_OPTION);
					return;
				case 3:
					JOptionPane.showConfirmDialog(this, "Cuenta en uso",this.getTitle(),JOptionPane.DEFAULT_OPTION);
					return;
				}
					
			} 	
					catch (IOException e) 
							{
								JOptionPane.showConfirmDialog(this, "El Servidor se ha desconectado, error al loguearse.",
								this.getTitle(),JOptionPane.DEFAULT_OPTION);
									

								// A failed write or read is taken as the server being gone, and
								// the whole application ends after the dialog.
								System.exit(0);
							}
				
			
			}
			
		}
		
	
	/**
	 * Metodo  que permite volver al Inicio
	 */
	public void volver() 
	{
		// A new Inicio window replaces this one; it is disposed when closed rather than ending the
		// program.
		Inicio dialog = new Inicio();
	    dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	    dialog.setVisible(true);	
	}
	
	
	/**
	 * Metodo  que indica la  acción del boton cerrar
	 */
	private void abrirDialogo() 
	{
		// Only YES exits. NO, or closing the dialog, leaves this window open.
		int rta = JOptionPane.showConfirmDialog(this, "¿Desea cerrar la aplicación?",this.getTitle(),JOptionPane.YES_NO_OPTION);
		
		if (rta == JOptionPane.YES_OPTION)
				System.exit(0);
	}
	
}
