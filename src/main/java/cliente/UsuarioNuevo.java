/*
 * Registration window that collects a user name, a password typed twice, a validation question and
 * answer, and a sex choice, then sends them to the server as one dash-separated request. The
 * constructor places every widget at fixed pixel positions and routes the Registrar button to
 * btnRegistrarActionPerformed. That method checks the fields in order and stops at the first
 * problem with a dialog. Otherwise it writes the request and reads one reply through Cliente's
 * shared streams. On success this window hides and the frame passed to the constructor is shown
 * again.
 */
package cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class UsuarioNuevo extends JFrame{

	private JPanel contentPane;
	private JTextField usuarioTextField;
	private JPasswordField passPasswordField;
	private JPasswordField repPassPasswordField;
	private JTextField preguntaTextField;
	private JTextField respuestaTextField;
	
	private static JRadioButton rdbtnMasculino;
	private static JRadioButton rdbtnFemenino;
	/**
	 * Frame that opened this window; it is made visible again after a successful registration.
	 */
	private JFrame llamador;
	/**
	 * Groups the two sex buttons so that selecting one deselects the other.
	 */
	private ButtonGroup bg = new ButtonGroup();
	/**
	 * Create the frame.
	 */
	public UsuarioNuevo(final JFrame frame) {
		llamador = frame;
		setTitle("Registrar Usuario");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 317, 387);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, each component below is placed only by its own setBounds call.
		contentPane.setLayout(null);
		
		JLabel lblcompleteLosSiguientes = new JLabel("<html>Complete los siguientes campos y presione<p> Registrar</html>");
		lblcompleteLosSiguientes.setBounds(10, 11, 273, 45);
		contentPane.add(lblcompleteLosSiguientes);
		
		JLabel usuarioLabel = new JLabel("Usuario:");
		usuarioLabel.setBounds(10, 67, 64, 22);
		contentPane.add(usuarioLabel);
		
		JLabel contraseñaLabel = new JLabel("Contraseña:");
		contraseñaLabel.setBounds(10, 100, 75, 14);
		contentPane.add(contraseñaLabel);
		
		JLabel repPassLabel = new JLabel("<html>Repetir<p>contraseña:");
		repPassLabel.setBounds(10, 125, 75, 28);
		contentPane.add(repPassLabel);
		
		JLabel preguntaLabel = new JLabel("<html>Escriba una <p>pregunta de validación:</html>");
		preguntaLabel.setBounds(10, 201, 88, 45);
		contentPane.add(preguntaLabel);
		
		JLabel respuestaLabel = new JLabel("<html>Respuesta a la <p>pregunta de validación:</html>");
		respuestaLabel.setBounds(10, 257, 88, 52);
		contentPane.add(respuestaLabel);
		
		JButton btnRegistrar = new JButton("Registrar");
		btnRegistrar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRegistrarActionPerformed(e);
			}
		});
		btnRegistrar.setBounds(109, 315, 89, 23);
		contentPane.add(btnRegistrar);
		
		usuarioTextField = new JTextField();
		usuarioTextField.setBounds(96, 67, 132, 20);
		usuarioTextField.setText("");
		// Every click in the field wipes its text, including a click meant only to place the
		// cursor.
		usuarioTextField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				usuarioTextField.setText("");
			}
		});
		contentPane.add(usuarioTextField);
		usuarioTextField.setColumns(10);
		
		passPasswordField = new JPasswordField();
		passPasswordField.setBounds(95, 97, 133, 20);
		// Both password fields follow the same rule: any click clears what was typed.
		passPasswordField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				passPasswordField.setText("");
			}
		});
		contentPane.add(passPasswordField);
		
		repPassPasswordField = new JPasswordField();
		repPassPasswordField.setBounds(95, 125, 133, 20);
		repPassPasswordField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				repPassPasswordField.setText("");
			}
		});
		contentPane.add(repPassPasswordField);
		
		preguntaTextField = new JTextField();
		preguntaTextField.setBounds(108, 212, 175, 20);
		contentPane.add(preguntaTextField);
		preguntaTextField.setColumns(10);
		
		respuestaTextField = new JTextField();
		respuestaTextField.setBounds(111, 268, 172, 20);
		contentPane.add(respuestaTextField);
		respuestaTextField.setColumns(10);
		
		JLabel sexoLabel = new JLabel("Sexo:");
		sexoLabel.setBounds(10, 164, 46, 14);
		contentPane.add(sexoLabel);
		
		// Neither button starts selected; registering both with bg is what makes the choices
		// exclusive.
		rdbtnMasculino = new JRadioButton("Masculino");
		rdbtnMasculino.setBounds(73, 160, 93, 23);
		rdbtnMasculino.addChangeListener(null);
		this.add(rdbtnMasculino);
		bg.add(rdbtnMasculino);
		contentPane.add(rdbtnMasculino);
		
		rdbtnFemenino = new JRadioButton("Femenino");
		rdbtnFemenino.setBounds(168, 160, 109, 23);
		rdbtnFemenino.addChangeListener(null);
		this.add(rdbtnFemenino);
		bg.add(rdbtnFemenino);
		contentPane.add(rdbtnFemenino);
	}
	
	/**
	 * The first failed check shows a dialog and returns without contacting the server. A password
	 * problem also clears the password fields so the user retypes them.
	 */
	private void btnRegistrarActionPerformed(ActionEvent evt) {
		if(usuarioTextField.getText().equals("")){
			JOptionPane.showConfirmDialog(this, "Introduzca un usuario", this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
			return;
		}
		if(passPasswordField.getText().equals("")){
			JOptionPane.showConfirmDialog(this, "Introduzca una contraseña", this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
			passPasswordField.setText("");
			return;
		}
		// Reached only with a non-empty password, so in practice this fires when the repeat field
		// is empty.
		if(!passPasswordField.getText().equals("") && repPassPasswordField.getText().equals("")){
			JOptionPane.showConfirmDialog(this, "Repita la contraseña", this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
			repPassPasswordField.setText("");
			return;
		}
		if(passPasswordField.getText().equals("") && !repPassPasswordField.getText().equals("")){
			JOptionPane.showConfirmDialog(this, "Primero debes llenar el campo 'Contraseña'", this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
			passPasswordField.setText("");
			repPassPasswordField.setText("");
			return;
		}
		// Exact, case-sensitive comparison of the two typed passwords, made before they are
		// lowercased for sending.
		if(!passPasswordField.getText().equals(repPassPasswordField.getText())){
			JOptionPane.showConfirmDialog(this, "Las contraseñas no coinciden, por favor, reingreselas", this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
			passPasswordField.setText("");
			repPassPasswordField.setText("");
			return;
		}
		if(preguntaTextField.getText().equals("")){
			JOptionPane.showConfirmDialog(this, "Ingrese una pregunta", this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
			return;
		}
		if(respuestaTextField.getText().equals("")){
			JOptionPane.showConfirmDialog(this, "Ingrese una respuesta", this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
			return;
		}
		try {
			// Fields are joined with '-', so any '-' inside a value becomes '_' to keep exactly
			// six parts. The parts are code 4, the user and password lowercased, the question and
			// answer uppercased, then M or F. For example, user Ana-1, password Abc, question
			// color?, answer rojo and Masculino gives 4-ana_1-abc-COLOR?-ROJO-M. If neither button
			// is selected the last part is F.
			Cliente.flujoSalida.writeUTF("4-"+usuarioTextField.getText().replace("-", "_").toLowerCase()+"-"+
					passPasswordField.getText().replace("-", "_").toLowerCase()+"-"+
					preguntaTextField.getText().replace("-", "_").toUpperCase()+"-"+
					respuestaTextField.getText().replace("-", "_").toUpperCase()+"-"+
					(rdbtnMasculino.isSelected() ? "M" : "F"));
			// The reply is parsed as an integer. 1 means the name is taken and only the user field
			// is cleared; any other number falls through to success.
			String rtaSvr = Cliente.flujoEntrada.readUTF();
			if(Integer.parseInt(rtaSvr)==1){
				JOptionPane.showConfirmDialog(this, "Usuario ya registrado", this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
				usuarioTextField.setText("");
				return;
			}
		} catch (IOException e) {
			// After a stream failure the window stays open so the user can try again.
			e.printStackTrace();
			JOptionPane.showConfirmDialog(this, "Error al intentar registrarse.", this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
			return;
		}
		// Control returns to the calling frame; this window is hidden, not disposed.
		this.setVisible(false);
		llamador.setVisible(true);
	}
}
