/*
 * Loops on accept and hands each new socket to a fresh HiloServidor thread; an IOException from
 * accept, such as one from a closed server socket, ends the loop.
 */
package servidor;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Acepta las conexiones de los clientes y atiende cada una en su propio
 * HiloServidor.
 */
public class HiloServerEscucha extends Thread {

	private ServerSocket serverSocket;

	public HiloServerEscucha(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}

	@Override
	public void run() {
		try {
			while (true) {
				new HiloServidor(serverSocket.accept()).start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
