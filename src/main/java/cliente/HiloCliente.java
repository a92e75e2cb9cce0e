/*
 * Background reader that loops on the user's socket, reading one UTF message at a time and
 * splitting it on '-'. The numeric first token picks the action: 77 ends the client, 79 fills
 * Cliente's counters and 84 fills ModificarDatosUsuario's password fields. Messages naming another
 * user are ignored, and an IOException ends the loop.
 */
package cliente;

import java.io.DataInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

//Recibe ordenes del Servidor (flujo de entrada)
public class HiloCliente extends Thread{

	@Override
	public void run() {
		
		String texto;
		int caso;
		String[] aux;
		while(true){
			try {
				Cliente.flujoEntrada = new DataInputStream(Cliente.user.socketCliente.getInputStream());
				texto = Cliente.flujoEntrada.readUTF();
				// For "79-u1-3-1-2-0", aux[1] is "u1" and the counters get 3, 1, 2 and 0; a user
				// name containing '-' would shift every later field.
				aux = texto.split("\\-");
				caso = Integer.parseInt(aux[0]);
				switch(caso){
					case 77:
						JOptionPane.showConfirmDialog(null, "El Servidor se ha desconectado", "Zombie Rush", JOptionPane.PLAIN_MESSAGE);
						System.exit(0);
						stop();
						break;
					case 79:
						if (Cliente.user.usuario.equals(aux[1])) {
							Cliente.PJtextField.setText(aux[2]);
							Cliente.PGtextField.setText(aux[3]);
							Cliente.PEtextField.setText(aux[4]);
							Cliente.PPtextField.setText(aux[5]);
						}
						break;
					case 84:
						if (Cliente.user.usuario.equals(aux[1])) {
							ModificarDatosUsuario.passwordField.setText(aux[2]);
							ModificarDatosUsuario.repetirPasswordField.setText(aux[2]);
						}
						break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return; // la conexion con el servidor se corto
			}
		}
	 	
	}	

}
