/*
 * One thread runs per accepted client socket. run reads UTF messages in a loop, splits each one on
 * "-" and dispatches on the numeric code in the first field. Depending on the code, it replies on
 * the same socket, forwards to a rival's socket, or writes to every entry of Servidor.usuariosOn.
 * Login, registration, password change, statistics and history go through ConsultasDB. The static
 * lists in Servidor record who is connected, free or playing, and their JLists are refreshed on
 * each change. Most codes depend on user.usuario from a code 3 login or on rival from code 91.
 */
package servidor;

import cliente.User;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class HiloServidor extends Thread {
	/**
	 * user.usuario is assigned only when a code 3 login succeeds; until then codes 6, 17 and 84
	 * work with whatever a fresh User holds.
	 */
	private User user = new User();
	/**
	 * rival is assigned only by code 91, and only on the thread of the client that sent the
	 * challenge; codes 17 and 20 write to its socket.
	 */
	private User rival;
	private DataInputStream dataInput;
	private DataOutputStream dataOutput;

	public HiloServidor(Socket socket) {

		user.socketCliente = socket;
		rival = null;
		// If opening the streams fails, the exception is printed, the fields stay null and the
		// thread is still constructed.
		try {

			this.dataInput = new DataInputStream(
					user.socketCliente.getInputStream());

			this.dataOutput = new DataOutputStream(
					user.socketCliente.getOutputStream());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void run() {
		try {
			DataOutputStream aux_stream;
			while (true) {
				String texto;
				try {
					texto = dataInput.readUTF();
				} catch (IOException e) {
					// un jugador conectado se fue sin enviar "10-": se lo desconecta como en el caso 10
					if (!Servidor.usuariosOn.contains(user)) {
						user.socketCliente.close(); // una conexion que no entro se cierra
						throw e;
					}
					// A fake "10-user" message sends a dropped, logged-in client through the same
					// path as a normal disconnect, which removes it from the lists and closes its
					// socket.
					texto = "10-" + user.usuario;
				}

				// PARTIR EL STRING CON SEPARADOR "-"
				String[] aux = texto.split("-");
				// A new DataOutputStream wraps the same socket stream on each pass.
				// DataOutputStream has no buffer of its own, so replies go straight to the socket.
				dataOutput = new DataOutputStream(
						user.socketCliente.getOutputStream());
				String str_aux = "";

				// ANALIZO DATOS RECIBIDOS
				switch (Integer.parseInt(aux[0])) { // el primer campo SIEMPRE
				// es el código del mensaje

				case 3: // 3: EL CLIENTE SOLICITÓ INICIAR SESIÓN
					// servidor: 3-usuario-pass

					// si esta el user -> esta la contraseña
					if (ConsultasDB.buscarJugador(aux[1])) {
						// si coincide las contraseñas -> poder ingresar
						if (aux[2].equals(ConsultasDB.listarUnJugadorDeterminado(aux[1]))) {
							// entra Jugador y no estaba jugando en otro
							// dispositivo
							if (!Servidor.usuariosOn.contains(new User(aux[1],
									null))) {
								dataOutput.writeUTF("4"); // 4: EL CLIENTE
								// SOLICITÓ INICIAR
								// SESIÓN: INGRESADO
								user.usuario = aux[1];

								// aca modificar el estado del jugador
								ConsultasDB.modificarEstadoJugador(user.usuario,
										"A");

								// manda las estadisticas (cada envio en su try: una
								// conexion caida no corta el ingreso, su hilo la desconecta)
								for (int i = 0; i < Servidor.usuariosOn.size(); i++) {
									// Broadcasts run before the new user is added to usuariosOn
									// (at the end of this branch), so only clients already online
									// receive them. For example, with ana and bob free and carla
									// logging in: carla gets "4" and then "6-ana-bob", while ana
									// and bob get the "79-" and "5-carla" messages.
									try {
										aux_stream = new DataOutputStream(
												Servidor.usuariosOn.get(i).socketCliente
												.getOutputStream());
										// The statistics string already begins with the user name,
										// so the message repeats it, as in
										// "79-carla-carla-3-2-0-1".
										aux_stream
										.writeUTF("79-"
												+ user.usuario
												+ "-"
												+ ConsultasDB
												.mostrarEstadisticasDeUsuario(user.usuario));
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

								ConsultasDB.registrarLogueo(aux[1]);
								mostrarEnConsolaDelServidor("El jugador \""
										+ aux[1] + "\" se ha conectado.");

								// los demas saben que se conecto
								for (int i = 0; i < Servidor.usuariosOn.size(); i++) {
									try {
										aux_stream = new DataOutputStream(
												Servidor.usuariosOn.get(i).socketCliente
												.getOutputStream());
										aux_stream.writeUTF("5-" + aux[1]);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

								// le envio la lista de los que estan disponibles
								if (Servidor.listaDisponibles.size() != 0) {
									for (int i = 0; i < Servidor.listaDisponibles
											.size(); i++) {
										str_aux = str_aux
												+ "-"
												+ Servidor.listaDisponibles
												.get(i);
									}
									// The int 6 plus a string starting with "-" concatenates to
									// "6-ana-bob".
									dataOutput.writeUTF(6 + str_aux);
								}

								// le envia los usuarios jugando
								str_aux = "";
								if (Servidor.listaJugando.size() != 0) {
									for (int i = 0; i < Servidor.listaJugando
											.size(); i++) {
										str_aux = str_aux
												+ "-"
												+ Servidor.listaJugando.get(i);
									}
									dataOutput.writeUTF(7 + str_aux);
								}

								// Added last so that the lists sent above leave out the new user
								// and later broadcasts include it.
								Servidor.listaDisponibles.addElement(user.usuario);
								Servidor.sinJugarList.setModel(Servidor.listaDisponibles);
								Servidor.usuariosOn.add(new User(user.usuario,
										user.socketCliente));

							} else {
								dataOutput.writeUTF("3"); // 3: EL CLIENTE
								// SOLICITÓ INICIAR
								// SESIÓN: USUARIO YA
								// ESTA JUGANDO
							}
						} else {
							dataOutput.writeUTF("2"); // 2: EL CLIENTE
							// SOLICITÓ INICIAR
							// SESIÓN: CONTRASEÑA
							// ERRÓNEA
						}

					} else {
						dataOutput.writeUTF("1"); // 1: EL CLIENTE SOLICITÓ
						// INICIAR SESIÓN: USUARIO
						// NO REGISTRADO
					}
					dataOutput.flush();
					break;
				case 4: // 4: EL CLIENTE SOLICITÓ REGISTRAR SOCIO
					// Expects 4-user-pass-pregunta-respuesta-sexo. The reply is "0" when the user
					// is registered and "1" when the name is taken. A message with fewer fields
					// throws and ends this thread.
					if (!(ConsultasDB.buscarJugador(aux[1]))) {
						ConsultasDB.insertarJugador(aux[1], aux[2], aux[3],
								aux[4], aux[5]);

						// CONFIRMA REGISTRO al cliente:
						dataOutput.writeUTF("0"); // 0 = El cliente SOLICITÓ
						// REGISTRAR SOCIO:
						// DATOS REGISTRADOS
						mostrarEnConsolaDelServidor("El jugador \"" + aux[1]
								+ "\" ha sido registrado.");
					} else {
						dataOutput.writeUTF("1");
					}
					break;
				case 6: // 6-USUARIO-NUEVA_CLAVE: cambia la clave del jugador conectado
					// Changes the password of the logged-in user.usuario. aux[1] is not read, so
					// the name sent in the message has no effect.
					ConsultasDB.modificarDatosJugador(user.usuario, aux[2]);
					mostrarEnConsolaDelServidor("El usuario " + user.usuario
							+ " ha modificado sus datos.");
					break;
				case 7: // 7: Estadisticas
					// Returns statistics for any name given in aux[1], not only the caller's.
					dataOutput.writeUTF("79-"
							+ ConsultasDB.mostrarEstadisticasDeUsuario(aux[1]));

					break;
				case 10: // 10-USUARIO: desconexión
					// removeElement returns true only if the name was present, so the user is
					// removed from whichever list holds it.
					if (Servidor.listaDisponibles.removeElement(aux[1])) {
						Servidor.sinJugarList.setModel(Servidor.listaDisponibles);
					} else {
						Servidor.listaJugando.removeElement(aux[1]);
						Servidor.jugandoList.setModel(Servidor.listaJugando);
					}

					// ajustar tabla "Usuarios", de a un jugador: dos que se van a la
					// vez no se cruzan los indices
					int i;
					synchronized (Servidor.usuariosOn) {
						i = Servidor.usuariosOn.indexOf(new User(aux[1], null));
						// "cerrar" (realmente liberar) sockets cliente
						Servidor.usuariosOn.get(i).socketCliente.close();
						// quitar usuario de la lista de conectados
						Servidor.usuariosOn.remove(i);
					}
					mostrarATodos("\"" + user.usuario + "\" se ha desconectado.");
					// The thread ends here; the socket was already closed inside the synchronized
					// block.
					stop();
					break;
				case 15: // 15 = el jugador pasa a estar jugando

					// Moves the user from the available list to the playing list and refreshes
					// both JLists.
					Servidor.listaDisponibles.removeElement(user.usuario);
					Servidor.sinJugarList.setModel(Servidor.listaDisponibles);
					Servidor.listaJugando.addElement(user.usuario);
					Servidor.jugandoList.setModel(Servidor.listaJugando);

					for (int i1 = 0; i1 < Servidor.usuariosOn.size(); i1++) {
						aux_stream = new DataOutputStream(
								Servidor.usuariosOn.get(i1).socketCliente
								.getOutputStream());
					}
					break;

				case 17: // 17 = Fin de juego
					try {
						// On "cerro", the rival is told with "61-" and the user goes back to
						// available. The break then leaves the switch, so the "18-" notice below
						// is not sent. Any exception here, such as a message with no second field,
						// is caught and the normal end-of-game path below runs.
						if (aux[2].equals("cerro")) {
							// avisarle al rival que gano
							DataOutputStream aviso = new DataOutputStream(
									rival.socketCliente.getOutputStream());
							aviso.writeUTF("61-");

							mostrarATodos("El Usuario " + user.usuario
									+ " ha abandonado la partida");

							Servidor.listaDisponibles.addElement(user.usuario);
							Servidor.sinJugarList.setModel(Servidor.listaDisponibles);
							Servidor.listaJugando.removeElement(user.usuario);
							Servidor.jugandoList.setModel(Servidor.listaJugando);
							for (int i1 = 0; i1 < Servidor.usuariosOn.size(); i1++) {
								if (!Servidor.usuariosOn.get(i1).equals(
										user.usuario)) {
									aux_stream = new DataOutputStream(
											Servidor.usuariosOn.get(i1).socketCliente
											.getOutputStream());
								}
							}
							break;
						}
					} catch (Exception e) {

					}
					// On a normal end of game the user moves from playing back to available, and
					// each entry in usuariosOn is sent "18-user".
					Servidor.listaJugando.removeElement(user.usuario);
					Servidor.jugandoList.setModel(Servidor.listaJugando);
					Servidor.listaDisponibles.addElement(user.usuario);
					Servidor.sinJugarList.setModel(Servidor.listaDisponibles);

					// avisarle a todos los cambios
					for (int i1 = 0; i1 < Servidor.usuariosOn.size(); i1++) {
						if (!Servidor.usuariosOn.get(i1).equals(user.usuario)) {
							try {
								aux_stream = new DataOutputStream(
										Servidor.usuariosOn.get(i1).socketCliente
										.getOutputStream());
								aux_stream.writeUTF("18-" + user.usuario);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					break;

				case 20: // 20: reenvía al rival los datos recibidos
					// Relays fields 1 to 3 unchanged as "21-a-b-c" to the rival set by code 91 on
					// this thread.
					DataOutputStream out_rival = new DataOutputStream(
							rival.socketCliente.getOutputStream());
					out_rival.writeUTF("21-" + aux[1] + "-" + aux[2] + "-"
							+ aux[3]);
					break;
				case 22: // 22-OPONENTE-RESULTADO: graba el resultado en el historial
					// Records one history row with this user as the player; the result letters
					// feed the counts in mostrarEstadisticasDeUsuario.
					ConsultasDB.registrarPartida(user.usuario, aux[1], aux[2]);
					mostrarATodos("");
					break;
				case 77: // 77 = el servidor se desconecta

					// avisar a todos que el servidor se ha desconectado
					broadcastAUsuarios("El Servidor se ha desconectado.");

					// enviar msjs "77-" a cada cual
					for (int i1 = 0; i1 < Servidor.usuariosOn.size(); i1++) {
						try {
							aux_stream = new DataOutputStream(
									Servidor.usuariosOn.get(i1).socketCliente
									.getOutputStream());
							aux_stream.writeUTF("77-");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				case 84: // 84 = envía al jugador conectado sus propios datos
					String resultado = "84-";
					// The user data already ends in "-", so an extra one gives, for example,
					// "84-ana-x--".
					resultado += ConsultasDB.enviarDatosDeUsuario(user.usuario) + "-";
					dataOutput.writeUTF(resultado);
					break;
				case 91:// mensaje especial "91-retador-retado" manda al
					// retado la solicitud de juego del retador
					// servidor: 91-retador-retado

					// "obtener el socket del retado"
					i = Servidor.usuariosOn.indexOf(new User(aux[2], null));
					Socket skt_retado = Servidor.usuariosOn.get(i).socketCliente;
					rival = new User(aux[2], skt_retado);

					// "obtener el stream output del jugador retado"
					DataOutputStream out_retado = new DataOutputStream(
							skt_retado.getOutputStream());

					// enviar la solicitud de juego al retado
					out_retado.writeUTF("92-" + aux[1]);
					break;
				}// final switch(parseInt(aux[0]))

			}// while(true)
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void mostrarATodos(String mensaje) throws IOException {
		// Only writes to the server console; no client receives the message.
		mostrarEnConsolaDelServidor(mensaje);
	}

	public static void mostrarEnConsolaDelServidor(String mensaje) {
		Servidor.consolaSvrTextArea.append(mensaje + "\n");
		// Moving the caret to the end of the text keeps the console scrolled to the newest line.
		Servidor.consolaSvrTextArea.setCaretPosition(Servidor.consolaSvrTextArea
				.getText().length());
	}

	/**
	 * Sends "1-" plus the text to every connected client. A failing socket is printed and skipped,
	 * so one dead client does not stop the rest.
	 */
	public static void broadcastAUsuarios(String mensaje) throws IOException {
		for (int i = 0; i < Servidor.usuariosOn.size(); i++) {
			try {
				DataOutputStream aux_stream = new DataOutputStream(
						Servidor.usuariosOn.get(i).socketCliente.getOutputStream());

				aux_stream.writeUTF("1-" + mensaje);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
