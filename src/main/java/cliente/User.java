/*
 * Holds a player's username and the socket of its connection; two Users are equal when their
 * usernames match.
 */
package cliente;

import java.net.Socket;

public class User
{
	public String usuario;
	public Socket socketCliente;
	
	public User()
	{
		super();
		usuario = "";
		socketCliente = null;
	}
	
	public User(String usuario, Socket socketCliente)
	{
		this.usuario = usuario;
		this.socketCliente = socketCliente;
	}

	// Dos User son el mismo jugador si tienen el mismo nombre de usuario
	@Override
	public boolean equals(Object obj) {
		return obj instanceof User && ((User) obj).usuario.equals(usuario);
	}

	@Override
	public int hashCode() {
		// Uses the username's hash so equal Users hash alike; usuario must not be null here.
		return usuario.hashCode();
	}

	@Override
	public String toString() {
		return "User=" + usuario + ", socketCliente=" + socketCliente;
	}
	
}
