/*
 * Two-player, turn-based movement on a 17 by 9 grid of 40-pixel cells, drawn with absolutely
 * placed image panels. The map array holds the board: 0 is empty, 1 and 2 mark each player's cell
 * and -1 is blocked. Each arrow button moves the player whose turn it is, updating map and that
 * player's posX and posY together. It then calls nextTurn and redibujo, which rescans map to place
 * the sprites and the fondo2 overlay. nextTurn shows fondo2 only while the new current player is
 * not a zombie.
 */
package juego;

import cliente.Jugador;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Juego extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	/**
	 * Grid size in cells; at 40 pixels per cell, 17 by 9 is 680 by 360 pixels, the area
	 * PanelImagen's grid lines cover.
	 */
	private int areaX = 17,areaY = 9;
	private int [][] map = new int[areaX][areaY];
	private Jugador jug = new Jugador(), jug2 = new Jugador(), rock = new Jugador();
	PanelImagen fondo2 = new PanelImagen(1100,1100);
	/**
	 * Offset tying the 1500-pixel fondo2 overlay to player 1's cell; at cell (3,2) it lands at
	 * (-610,-690).
	 */
	private int fondo2PosF=-730; 
	
	public int cantJugadores = 2;
	/**
	 * Current player number, cycling from 1 up to cantJugadores.
	 */
	private int turno=1;
	private JButton btn_Text = new JButton("Jugador 1");
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The frame is built and shown on the Swing event thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Juego frame = new Juego();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public Juego() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(0, 0, 700, 500);
		contentPane = new JPanel();
		contentPane.setBackground(Color.DARK_GRAY);
		contentPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JButton btn_derecha = new JButton("Derecha");
		btn_derecha.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				switch (turno) {
				case 1:
					movePlayer(jug);
					break;
				case 2:
					movePlayer(jug2);
					break;
				}				
			}
			private void movePlayer(Jugador j){
				// Only the right move looks past an empty cell. A -1 cell blocks it, and a cell
				// holding 2 turns the mover into a zombie without moving. After the turn passes,
				// fondo2 is hidden, overriding what nextTurn set.
				if(j.posX<areaX-1 && map[j.posX+1][j.posY]!=-1){
					if(map[j.posX+1][j.posY]==0){
						map[j.posX][j.posY]=0;
						j.posX++;
						// Writing turno stamps the cell with the mover's number, keeping the 1 and
						// 2 marks in map tied to the right player.
						map[j.posX][j.posY]=turno;
						nextTurn();
					}
					else if(map[j.posX+1][j.posY]==2){
						System.out.println("////////////////////"+map[j.posX+1][j.posY]);
						j.setZombie(true);
						map[j.posX][j.posY]=turno;	
						nextTurn();			
						fondo2.setVisible(false);
					}
				}
				redibujo();
			}
		});	
		JButton btn_abajo = new JButton("Abajo");
		btn_abajo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				switch (turno) {
				case 1:
					movePlayer(jug);
					break;
				case 2:
					movePlayer(jug2);
					break;
				}
			}
			private void movePlayer(Jugador j){
				// Down, left and up succeed only into an empty cell; a blocked move keeps the same
				// turn but still redraws.
				if(j.posY<areaY-1 && map[j.posX][j.posY+1]==0){
					map[j.posX][j.posY]=0;
					j.posY++;
					map[j.posX][j.posY]=turno;
					nextTurn();
				}
				redibujo();
			}
		});
		JButton btn_izquierda = new JButton("Izquierda");
		btn_izquierda.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				switch (turno) {
				case 1:
					movePlayer(jug);
					break;
				case 2:
					movePlayer(jug2);
					break;
				}
			}
			private void movePlayer(Jugador j){
				if(j.posX>0 && map[j.posX-1][j.posY]==0){
					map[j.posX][j.posY]=0;
					j.posX--;
					map[j.posX][j.posY]=turno;		
					nextTurn();
				}
				redibujo();
			}
		});
		JButton btn_arriba = new JButton("Arriba");
		btn_arriba.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				switch (turno) {
				case 1:
					movePlayer(jug);
					break;
				case 2:
					movePlayer(jug2);
					break;
				}
			}
			private void movePlayer(Jugador j){
				if(j.posY>0 && map[j.posX][j.posY-1]==0){
					map[j.posX][j.posY]=0;
					j.posY--;
					map[j.posX][j.posY]=turno;		
					nextTurn();
				}
				redibujo();
			}
		});
		// Horizontal shift applied to the whole control block.
		int posInScene = 300;
		btn_derecha.setBounds(280+posInScene, 400, 90, 25);
		contentPane.add(btn_derecha);
		
		btn_izquierda.setBounds(120+posInScene, 400, 90, 25);
		contentPane.add(btn_izquierda);
		
		btn_arriba.setBounds(200+posInScene, 370, 90, 25);
		contentPane.add(btn_arriba);
		
		btn_abajo.setBounds(200+posInScene, 430, 90, 25);
		contentPane.add(btn_abajo);
		
		btn_Text.setBounds(posInScene-200, 400, 160, 30);
		contentPane.add(btn_Text);
		
		// setMap runs before setImg, so the sprites already have bounds when they are added.
		setMap();
		
		/* CARGA DE POSICION Y IMAGENES*/
		setImg();
		
	}
	
	private void setMap(){
		
		// Starting board: player 1 at (0,0), player 2 at (1,0) and a blocked cell at (1,5).
		map[0][0]=1;
		map[1][0]=2;
		map[1][5]=-1;

		// The rock sprite sits at 40*1, 40*5, the pixel corner of the blocked cell.
		rock.p.setBounds(40, 200, 40, 40);
		
		jug2.setZombie(true);
		jug.setZombie(false);
		// jug2's coordinates must match its map cell, because moves read posX and posY while
		// redibujo reads map.
		jug2.posX=1;
		jug2.posY=0;		
		redibujo();		
	}
	
	private void redibujo(){
		// Each sprite's pixel position is 40 times its cell index, so cell (2,1) maps to (80,40);
		// fondo2 follows player 1 only.
		for(int i=0;i<areaX;i++){
			for (int j = 0; j < areaY; j++) {
				
				if(map[i][j]==1){
					jug.p.setBounds(40*i, 40*j, 40, 40);
					
					fondo2.setBounds((fondo2PosF)+(40*i), (fondo2PosF)+(40*j), 1500, 1500);
					System.out.println("d"+i+"/"+j);
				}
				if(map[i][j]==2){
					jug2.p.setBounds(40*i, 40*j, 40, 40);
					System.out.println("z "+i+"/"+j);
				}
			}
		}
	}
	

	private void nextTurn(){
		System.out.println("Turn "+turno);
		// With two players, turno goes from 1 to 2, then 3 wraps back to 1.
		turno++;
		if(turno>cantJugadores)
			turno=1;
		if(turno==1){
			btn_Text.setText("Jugador 1");
			if(jug.isZombie())
				fondo2.setVisible(false);
			else
				fondo2.setVisible(true);
		}
		if(turno==2){
			btn_Text.setText("Jugador 2");
			if(jug2.isZombie())
				fondo2.setVisible(false);
			else
				fondo2.setVisible(true);
		}
		
	}

	private void setImg(){
		
		/*Position Player*/
		contentPane.add(jug.p);
		
		fondo2.cad = "/Imagenes/FondoVisible2.png";
		fondo2.setBounds(fondo2PosF,fondo2PosF, 1500, 1500);
		contentPane.add(fondo2);
		
		contentPane.add(jug2.p);
		
		contentPane.add(rock.p);
		
		// The int constructor builds a grid-line panel instead of an image panel.
		PanelImagen lineas = new PanelImagen(6);
		contentPane.add(lineas);
		
		PanelImagen fondo = new PanelImagen(700, 700);
		fondo.cad = "/Imagenes/fondo_cemento_1500x1000.jpg";			
		contentPane.add(fondo);
	}
	
}
