/*
 * Lets a logged-in user change their username or password. Two checkboxes enable the matching
 * fields and set the static flags cambioUsu and cambioPass, which okButtonActionPerformed reads to
 * decide which checks apply. Opening the window sends an "84-" request for the current user over
 * the shared Cliente.flujoSalida; the password fields are public static so they can be filled from
 * outside this class. Pressing Modificar Datos validates the input and, if either flag is set,
 * sends a "6-" message before the window hides.
 */
package cliente;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ModificarDatosUsuario extends JFrame 
{

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField preguntaTextField;
	private JTextField respuestaTextField;
	private JTextField usuarioTextField;
	/**
	 * Public and static so code outside this class can reach them; each new window replaces the
	 * fields these refer to.
	 */
	public static JPasswordField passwordField;
	public static JPasswordField repetirPasswordField;
	private static JCheckBox usuarioCheckBox;
	private static JCheckBox contraseñaCheckBox;
	
	/**
	 * Static, so the flags keep their value across windows of this class until a checkbox toggles
	 * them; with both false nothing is sent.
	 */
	private static boolean cambioUsu;
	private static boolean cambioPass;

	
	public ModificarDatosUsuario(JFrame frame) 
	{
		setTitle("Modificar Datos");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			setBounds(100, 100, 371, 323);
				contentPane = new JPanel();
				contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			setContentPane(contentPane);
				contentPane.setLayout(null);
				
		JLabel lblModifiqueLosCampos = new JLabel("Modifique los campos que desee y presione Modificar");
			lblModifiqueLosCampos.setBounds(32, 11, 334, 22);
		contentPane.add(lblModifiqueLosCampos);
		// Ticking this enables the username field and the password field, since a username change
		// also requires a password.
		JCheckBox usuarioCheckBox = new JCheckBox("<HTML> Modificar<p> Usuario");
			usuarioCheckBox.addActionListener(new ActionListener() 
			{
			public void actionPerformed(ActionEvent arg0) 
			{
					if (usuarioCheckBox.isSelected())
						{
						usuarioTextField.setEnabled(true);
						passwordField.setEnabled(true);
						cambioUsu = true;
						}
					else
						{
						usuarioTextField.setEnabled(false);
						passwordField.setEnabled(false);
						cambioUsu = false;
						}
				}
			});
		usuarioCheckBox.setBounds(235, 40, 97, 29);
					contentPane.add(usuarioCheckBox);
					// Ticking this enables both password fields plus the question and answer
					// fields used by the password checks.
					JCheckBox contraseñaCheckBox = new JCheckBox("<HTML>Modificar<p> Contraseña");
					contraseñaCheckBox.addActionListener(new ActionListener() 
					{
						public void actionPerformed(ActionEvent e) 
						{
							if (contraseñaCheckBox.isSelected())
								{
								passwordField.setEnabled(true);
								repetirPasswordField.setEnabled(true);
								preguntaTextField.setEnabled(true);
								respuestaTextField.setEnabled(true);	
								cambioPass = true;
								}
							else
								{
								passwordField.setEnabled(false);
								repetirPasswordField.setEnabled(false);
								preguntaTextField.setEnabled(false);
								respuestaTextField.setEnabled(false);	
								cambioPass = false;
								}
					}
			});
					contraseñaCheckBox.setBounds(235, 80, 97, 29);
					contentPane.add(contraseñaCheckBox);
					JLabel usuarioLabel = new JLabel("Usuario:");
					usuarioLabel.setBounds(10, 47, 62, 22);
					contentPane.add(usuarioLabel);
					
					usuarioTextField = new JTextField();
					usuarioTextField.setBounds(96, 44, 126, 20);
					contentPane.add(usuarioTextField);
					// Starts with the current username and stays disabled until the username
					// checkbox is ticked.
					usuarioTextField.setText(Cliente.user.usuario);
					usuarioTextField.setColumns(10);
					usuarioTextField.setEnabled(false);
	
					JLabel PasswordLabel = new JLabel("Contraseña:");
					PasswordLabel.setBounds(10, 80, 77, 22);
					contentPane.add(PasswordLabel);
	
					passwordField = new JPasswordField();
					passwordField.setBounds(97, 81, 125, 20);
					passwordField.setEnabled(false);
					contentPane.add(passwordField);
					
					JLabel lblRepetirContraseña = new JLabel("<HTML>Repetir <p>Contraseña:");
					lblRepetirContraseña.setBounds(10, 108, 77, 39);
					contentPane.add(lblRepetirContraseña);
					
					repetirPasswordField = new JPasswordField();
					repetirPasswordField.setBounds(97, 112, 125, 20);
					repetirPasswordField.setEnabled(false);
					contentPane.add(repetirPasswordField);
					
					preguntaTextField = new JTextField();
					preguntaTextField.setBounds(10, 158, 322, 20);
					// Not editable, so the question can be shown but never typed into.
					preguntaTextField.setEditable(false);
					preguntaTextField.setEnabled(false);
					contentPane.add(preguntaTextField);
					preguntaTextField.setColumns(10);
					
					JLabel lblRespuesta = new JLabel("<HTML>Respuesta a la <p> pregunta de <p> Validación:");
					lblRespuesta.setBounds(10, 189, 98, 49);
					contentPane.add(lblRespuesta);
					

					respuestaTextField = new JTextField();
					respuestaTextField.setBounds(96, 202, 236, 20);
					respuestaTextField.setEnabled(false);
					contentPane.add(respuestaTextField);
					respuestaTextField.setColumns(10);
					
					JButton btnModificarDatos = new JButton("Modificar Datos");
					btnModificarDatos.setBackground(Color.GREEN);
					btnModificarDatos.setBounds(116, 251, 142, 23);
					contentPane.add(btnModificarDatos);
					btnModificarDatos.addActionListener(new ActionListener() 
					{
						public void actionPerformed(ActionEvent evt) 
						{
							okButtonActionPerformed(evt);
						}
					});
					// HiloCliente llena las contraseñas con la respuesta del servidor
					try {
						// Request "84-" followed by the current username. A write failure only
						// prints the trace, and the window still opens.
						Cliente.flujoSalida.writeUTF("84-" + Cliente.user.usuario);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}


				 
				private void okButtonActionPerformed(ActionEvent evt) 
				{
					// Changing the username requires both a non-empty name and a non-empty
					// password.
					if (cambioUsu)
					{
						if (usuarioTextField.getText().equals("")) 
						{
							JOptionPane.showConfirmDialog(this, "Introduzca un usuario",this.getTitle(),JOptionPane.DEFAULT_OPTION);
							return;
						}
			
						else if (passwordField.getText().equals("")) 
								{
								JOptionPane.showConfirmDialog(this, "Introduzca una contraseña",this.getTitle(),JOptionPane.DEFAULT_OPTION);
								passwordField.setText("");
								return;
		
								}
					}
					if (cambioPass)
					{
					// The order matters. A filled password with an empty repeat is caught first,
					// then an empty password, then a mismatch, then a missing answer. For example,
					// "abc" with "abd" fails the match check and clears both fields, while "abc"
					// with "abc" and an empty answer asks for the answer.
					if (!passwordField.getText().equals("") && repetirPasswordField.getText().equals("")) 
						{
							JOptionPane.showConfirmDialog(this, "Repita la contraseña",this.getTitle(),JOptionPane.DEFAULT_OPTION);
							repetirPasswordField.setText("");
							return;
						}
					else if (passwordField.getText().equals("")) 
							{
								JOptionPane.showConfirmDialog(this, "Primero debes llenar el campo 'Contraseña'",this.getTitle(),JOptionPane.DEFAULT_OPTION);
								passwordField.setText("");
								repetirPasswordField.setText("");
								return;
							}
					else if (!passwordField.getText().equals(repetirPasswordField.getText()))
							{
								JOptionPane.showConfirmDialog(this, "Las contraseñas no coinciden, por favor, reingresarlas",this.getTitle(),JOptionPane.DEFAULT_OPTION);
								passwordField.setText("");
								repetirPasswordField.setText("");
								return;
							}
				
					else if (respuestaTextField.getText().equals("")) 
							{
								JOptionPane.showConfirmDialog(this, "Escribe la respuesta!",this.getTitle(),JOptionPane.DEFAULT_OPTION);
								return;
							}
					}
					if (cambioUsu || cambioPass) // sin nada que cambiar no se envia nada
					{
					try 
					{
						// The name sent is the one held in Cliente.user.usuario. The password gets
						// '-' replaced by '_' and is lowercased, so user "ana" with password
						// "Nueva-Clave" sends "6-ana-nueva_clave".
						String mandar = "6-" +Cliente.user.usuario+ "-"	+passwordField.getText().replace("-","_").toLowerCase(); 
						Cliente.flujoSalida.writeUTF(mandar);
					}
					 catch (IOException e) 
						{
						 JOptionPane.showConfirmDialog(this, "Error al intentar modificar sus datos.", this.getTitle(),JOptionPane.DEFAULT_OPTION);
						}
					}
					
					// Reached when validation passes, whether or not the message was sent; every
					// failed check returned above and kept the window open.
					this.setVisible(false);
					
				}
}
