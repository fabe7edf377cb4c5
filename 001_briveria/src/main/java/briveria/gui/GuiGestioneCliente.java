/*
 * Shows a customer list loaded from the database, lets the operator search it by code or by name
 * prefix, and opens other windows that act on the selected customer. A search goes from the text
 * field through cercaCli to inizializzaTabella, which builds a new table; choosing a row calls
 * impostaIcone, which fills the shared propclie flags through inizializzaHashCliente, sets the
 * status icons and then enables or disables the buttons. Each action handler reads the selected
 * row and checks propclie, so impostaIcone must already have run for that row. The handler then
 * stores the row in oldClienteSelezionato, registers this frame with GuiMenager, hides it and
 * opens the next window. When the frame is shown again, setVisible uses the stored row to reselect
 * that customer, and new-customer or changed-customer events run a fresh search for that
 * customer's code.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Date;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import briveria.datatype.TextDataType;
import briveria.eventi.EventoModificatoCliente;
import briveria.eventi.EventoNuovoCliente;
import briveria.eventi.GestoreListeners;
import briveria.eventi.ModificatoClienteListener;
import briveria.eventi.NuovoClienteListener;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.StampaEtichette;
import briveria.misc.TableSorter;

/**
 * Implements both listener interfaces so that GestoreListeners can notify the frame; the
 * constructor registers it. Each notification runs a numeric search for the affected customer.
 */
public class GuiGestioneCliente extends javax.swing.JFrame implements NuovoClienteListener, ModificatoClienteListener {
	/**
	 * Replaced by a new instance on every search; the mouse and key listeners are attached to each
	 * new instance in inizializzaTabella.
	 */
	private EofBofTable jTabellaClienti;
	/**
	 * Row index that setVisible reselects when the frame is shown again; it is used only while it
	 * is above -1. Esci sets -1 and exitForm sets -2, so the next show reloads only the code 0
	 * row. Nuovo sets 0, and the two event handlers set 1, the row where an id search places the
	 * matching customer.
	 */
	private int oldClienteSelezionato = 0;
	/**
	 * Set to "0" by the Nuovo and Modifica handlers before the customer data window opens.
	 */
	private String cercato = "";
	/**
	 * Eleven flags for the customer whose icons were last shown: 0 items in consignment, 1 expired
	 * items, 2 notes, 3 invoices to collect, 4 deposits, 5 signed mandate, 6 and 7 recency bands,
	 * 8 valid document, 9 fiscal code, 10 affiliation. It stays null until inizializzaHashCliente
	 * first runs, and the action handlers index into it.
	 */
	private boolean[] propclie;
	/**
	 * Holds the frame so the anonymous mouse listener can hide it and pass it to GuiMenager,
	 * because inside the adapter "this" refers to the adapter.
	 */
	private GuiGestioneCliente ggc = this;

	/** Creates new form GuiGestioneCliente */
	public GuiGestioneCliente() {
		// Must run first, because every following line uses components it creates.
		initComponents();
		// With "0" the query becomes id_cliente=0 or id_cliente=0, so at most the code 0 row is
		// loaded.
		inizializzaTabella("id", "0"); // Tabella vuota
		jScrollPane1.setBackground(Misc.getColoreSfondo());
		jPanel2.setBackground(Misc.getColoreSfondo());
		getContentPane().setBackground(Misc.getColoreSfondo());
		// Registration is static and never undone in the shown code, so this frame receives every
		// later new-customer and changed-customer event.
		GestoreListeners.addNuovoClienteListener(this);
		GestoreListeners.addModificatoClienteListener(this);
		
		
		jBVisualizza.setBackground(Misc.getColorePulsanti());
		jBNuovo.setBackground(Misc.getColorePulsanti());
		jBModifica.setBackground(Misc.getColorePulsanti());
		jBCarichi.setBackground(Misc.getColorePulsanti());
		jBVendite.setBackground(Misc.getColorePulsanti());
		jBRitiri.setBackground(Misc.getColorePulsanti());
		jBLogout.setBackground(Misc.getColorePulsanti());
		jBEsci.setBackground(Misc.getColorePulsanti());
		jBCaparre.setBackground(Misc.getColorePulsanti());
		jBStoriaCl.setBackground(Misc.getColorePulsanti());
		jBNote.setBackground(Misc.getColorePulsanti());
		jBFatture.setBackground(Misc.getColorePulsanti());
		jBVenduto.setBackground(Misc.getColorePulsanti());
		jBCerca.setBackground(Misc.getColorePulsanti());
		jBStampa.setBackground(Misc.getColorePulsanti());
		jBProtocollo.setBackground(Misc.getColorePulsanti());
		
		// Replaces the field's default document with TextDataType, which then governs what text
		// the search field accepts.
		jTCerca.setDocument(new TextDataType(30, true));
		
		// Replaces the background colour set for this label in initComponents.
		jLNomeOp.setBackground(new Color (0xff,0xff,0x71));
		jTCerca.requestFocus();
		
	}
	/**
	 * The constructor does not set the operator name, so the caller must call this method to fill
	 * the label from Misc.
	 */
	public void setUtenteAttivo (){
		jLNomeOp.setText(Misc.getNomeUtenteAttivo());
	}
	/**
	 * Builds a new sorted table for one search. When tipo is "id", valore is compared directly
	 * with id_cliente. For any other tipo, valore is used as a prefix of nome_cognome after
	 * controllaApostrofo. Both queries also load the customer with code 0. The id query orders by
	 * code, so the code 0 row comes first; the name query orders by name.
	 */
	private void inizializzaTabella(String tipo, String valore) {
		// Removes the previous table from the viewport before building its replacement; it is null
		// only on the first call from the constructor.
		if (jTabellaClienti != null)
			jScrollPane1.getViewport().remove(jTabellaClienti);

		// The column definitions below refer to the select's column positions: 0 is the code, 1 is
		// the name, 2 is the birth date formatted as DD.MM.YYYY.
		jTabellaClienti = new EofBofTable(new TableSorter());
		// Aggiungo le colonne, con riferimento al nome del capo sul dbms e
		// al nome da mostrare in titolazione
		jTabellaClienti.addColumnDef(new ColumnDef(0, "CODICE", 90, new RightAlignTableColumn()));
		jTabellaClienti.addColumnDef(new ColumnDef(1, "COGNOME NOME", 180));
		jTabellaClienti.addColumnDef(new ColumnDef(2, "DATA N.", 80, new RightAlignTableColumn()));
		
		// Carico la tabella dal DB, col filtro impostato
		if (tipo.equals("id"))
			jTabellaClienti.loadDbData("select id_cliente, nome_cognome, to_char(data_nascita,'DD.MM.YYYY') as datan from clienti where id_cliente=0 or id_cliente="+valore+" order by id_cliente" );
		else
			jTabellaClienti.loadDbData("select id_cliente, nome_cognome, to_char(data_nascita,'DD.MM.YYYY') as datan from clienti where id_cliente=0 or nome_cognome like '"+Misc.controllaApostrofo(valore)+"%' order by nome_cognome;");
		
		// Fisso la posizione della tabella
		jTabellaClienti.setLocation(5, 15);
		
		// Aggiungo la tabella allo scrollpane
		jScrollPane1.setViewportView(jTabellaClienti);
		
		// The listeners are added after the table is placed. Each rebuild attaches them to the new
		// instance only, and the old table is dropped together with its listeners.
		jTabellaClienti.repaint();
		
		// Aggiungo, a questo punto la gestione delle azioni sulla tabella
		// Gestisco l'azione di selezione di 1 riga sul click del mouse
		jTabellaClienti.addMouseListener(new MouseAdapter() {
				// Swing delivers a click count of 1 before a count of 2, so a double click
				// refreshes the icons before it opens the history. The double-click path does not
				// update oldClienteSelezionato, so returning to this frame reselects the row that
				// was stored earlier.
				public void mouseClicked(MouseEvent event) {
					event.getPoint();
					int row = jTabellaClienti.getSelectedRow();
					String cli;
					// getSelectedRow returns -1 when no row is selected, so the click is ignored.
					if (row == -1)
						// NON E STATA SELEZIONATA NESSUNA RIGA
						return;
					if (event.getClickCount() == 2) {
						// Se ho fatto doppio click, visualizzo storia
						
						GuiMenager.memorizzaFinestra(ggc);
						ggc.setVisible(false);
						// The customer code from column 0 goes to the history window as a string;
						// the code 0 row is not excluded here.
						new newGuiStoriaCliente((jTabellaClienti.getValoreAt(row, 0)).toString()).setVisible(true);
						
					}
					if (event.getClickCount() == 1) {
						cli = jTabellaClienti.getValoreAt(row, 0).toString();
						impostaIcone(cli);
						System.out.println(cli);
					}
				}
			});
		// Uses key release, so the arrow and page keys have already moved the selection and the
		// icons follow the newly selected row. The keypad plus and minus keys act only while the
		// matching button is enabled, which impostaPulsanti controls.
		jTabellaClienti.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent event) {
					int tasto = event.getKeyCode();
					// presup tasti PgUp PgDn frecciaSu frecciaGiu
					if (tasto == KeyEvent.VK_PAGE_UP || tasto == KeyEvent.VK_PAGE_DOWN || tasto == KeyEvent.VK_UP || tasto == KeyEvent.VK_DOWN)
						impostaIcone(jTabellaClienti.getValoreAt(jTabellaClienti.getSelectedRow(), 0).toString());
					if (jBCarichi.isEnabled() && tasto == KeyEvent.VK_ADD) // Carico
						caricacarico();
					if (jBVendite.isEnabled() && tasto == KeyEvent.VK_SUBTRACT) // Vendita
						caricavendite();
				}
			});
	}
	
	
	/**
	 * Queries Misc for each flag and allocates a new array on every call, so each row change makes
	 * several database lookups. Each date that is missing stays at 500 days, which falls beyond
	 * the 180-day band. The days since each of the last load, last purchase and last invoice
	 * payment are parsed from getDifferenzaFraDate, and the three lines below keep the smallest of
	 * them.
	 */
	private void inizializzaHashCliente (String cliente){
		int giorniUCarico =500;
		int giorniUAcquisto=500;
		int giorniUFattura=500;
		propclie = new boolean[11];
		propclie[0]= Misc.clienteHaOggettiInCarico(cliente);
		propclie[1]= Misc.clienteHaArticoliScaduti(cliente);
		propclie[2]= Misc.clienteHaNote(cliente);
		propclie[3]= Misc.clienteHaFattureDaIncassare(cliente);
		propclie[4]= Misc.clienteHaCaparreArticoli(cliente);
		propclie[5]= Misc.clienteHaFirmatoMandato(cliente);
		Date uCarico = Misc.ultimoCaricoCliente(cliente);
		Date uAcquisto = Misc.ultimoAcquistoCliente (cliente);
		Date uFattura = Misc.ultimoIncassoFatturaCliente(cliente);
		String dataOdierna = Misc.getDataOdierna();
		// Example: load 45 days ago, no purchase (500), invoice 200 days ago. minGiorni starts at
		// 500, becomes 45 because 45 < 500, and stays 45 because 45 is not above 200. 45 falls
		// between 31 and 180, so flag 6 is true and flag 7 is false.
		if (uCarico !=null)
      			giorniUCarico = Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna,uCarico.toString()));
		if (uAcquisto !=null)
			giorniUAcquisto = Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna,uAcquisto.toString()));
		if (uFattura!=null)
			giorniUFattura = Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna,uFattura.toString()));
		int minGiorni = giorniUAcquisto;
		if (giorniUCarico <giorniUAcquisto )
			minGiorni = giorniUCarico;
		if (minGiorni >giorniUFattura )
			minGiorni = giorniUFattura;
		// Set delle ultime operazioni
		if (minGiorni <=30){
			propclie[6]=true;
			propclie[7]=true;
		}
		else{
			if (minGiorni > 180){
				propclie[6]=false;
				propclie[7]=false;
			}
			else {
				propclie[6]=true;
				propclie[7]=false;
			}
		}
		// Flags 8 to 10 do not depend on the dates. Flag 8 triggers the expired-document warning
		// in most handlers, flag 9 the fiscal-code message, and flag 10 blocks loads when the
		// mandate is unsigned.
		propclie[8]= Misc.clienteHaDocumentoValido(cliente);
		propclie[9]=Misc.clienteHaCodiceF(cliente);	
		propclie[10]=Misc.clienteAffiliatoMondoRiusare(cliente);
	}
	
	/** Per visualizzare il JForm */
	public void setVisible(boolean b) {
		// Calls the JFrame implementation first so the window is actually shown or hidden. Hiding
		// goes no further, so the handlers' setVisible(false) calls only hide the frame.
		super.setVisible(b); // Necessario
		if (!b)
			
			return;

		// Restores the stored row only if it is non-negative and the table has rows. The stored
		// index must be a valid row of the current table, because getValoreAt reads it directly.
		if (oldClienteSelezionato > -1 && jTabellaClienti.getRowCount() > 0) {
			Misc.logga("*** oldclienteSelezionato: " + oldClienteSelezionato);
			Misc.visualizzaRigaColonnaTabella(oldClienteSelezionato, 0, jTabellaClienti);
			inizializzaHashCliente (jTabellaClienti.getValoreAt(oldClienteSelezionato, 0).toString());
			String idCliente = jTabellaClienti.getValoreAt(oldClienteSelezionato, 0).toString();
			// impostaIcone recomputes propclie on its own as well, so the icons and buttons match
			// the restored row.
			impostaIcone(idCliente);
			jTCerca.setText("");
			jTCerca.requestFocus();
		}
		else{
			// Uses the normal search path with "0", which loads only the code 0 row and disables
			// the customer buttons, then empties the field for the next search.
			jTCerca.setText("0");
			jBCercaActionPerformed(null);
			jTCerca.setText("");
			jTCerca.requestFocus();
		}
	}
	
  // Codice Form Creator <editor-fold defaultstate="collapsed" desc="">//GEN-BEGIN:initComponents
  private void initComponents() {
    // Creates every component. The later sections only configure them and position them with
    // absolute bounds, because the content pane uses a null layout.
    jPanel2 = new javax.swing.JPanel();
    jBVisualizza = new javax.swing.JButton();
    jBNuovo = new javax.swing.JButton();
    jBModifica = new javax.swing.JButton();
    jBCarichi = new javax.swing.JButton();
    jBVendite = new javax.swing.JButton();
    jBCaparre = new javax.swing.JButton();
    jBVenduto = new javax.swing.JButton();
    jBFatture = new javax.swing.JButton();
    jBRitiri = new javax.swing.JButton();
    jBNote = new javax.swing.JButton();
    jBStoriaCl = new javax.swing.JButton();
    jBProtocollo = new javax.swing.JButton();
    jBStampa = new javax.swing.JButton();
    jBEsci = new javax.swing.JButton();
    jBLogout = new javax.swing.JButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    jLabel1 = new javax.swing.JLabel();
    jLCarichi = new javax.swing.JLabel();
    jLUltimaOp = new javax.swing.JLabel();
    jLOggScaduti = new javax.swing.JLabel();
    jBCerca = new javax.swing.JButton();
    jTCerca = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    jLNote = new javax.swing.JLabel();
    jLFatture = new javax.swing.JLabel();
    jLCaparre = new javax.swing.JLabel();
    jLMandato = new javax.swing.JLabel();
    jLDocValido = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    jLNomeOp = new javax.swing.JLabel();
    jLSoloCard = new javax.swing.JLabel();
    jLMandatoNuovo = new javax.swing.JLabel();
    jLEmail = new javax.swing.JLabel();
    jLCardNazionale = new javax.swing.JLabel();

    setTitle("Gestione clienti");
    setName("guiGestioneClienti");
    // Closing the window follows the same path as the Cambio Utente button and returns to the
    // login.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    getContentPane().setLayout(null);

    jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Funzioni", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 12)));
    // Fifteen rows, one for each of the fifteen buttons added below in this order.
    jPanel2.setLayout(new java.awt.GridLayout(15, 1));

    jBVisualizza.setFont(new java.awt.Font("Arial", 1, 12));
    jBVisualizza.setMnemonic('u');
    jBVisualizza.setText("Visualizza Dati");
    jBVisualizza.setToolTipText("Visualizza dati del cliente selezionato");
    jBVisualizza.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBVisualizza.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBVisualizzaActionPerformed(evt);
      }
    });

    jPanel2.add(jBVisualizza);

    jBNuovo.setFont(new java.awt.Font("Arial", 1, 12));
    jBNuovo.setMnemonic('N');
    jBNuovo.setText("Nuovo Cliente");
    jBNuovo.setToolTipText("Inserimento nuovo cliente");
    jBNuovo.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBNuovo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBNuovoActionPerformed(evt);
      }
    });

    jPanel2.add(jBNuovo);

    jBModifica.setFont(new java.awt.Font("Arial", 1, 12));
    jBModifica.setMnemonic('M');
    jBModifica.setText("Modifica Cliente");
    jBModifica.setToolTipText("Modifica dati del cliente selezionato");
    jBModifica.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBModifica.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBModificaActionPerformed(evt);
      }
    });

    jPanel2.add(jBModifica);

    jBCarichi.setFont(new java.awt.Font("Arial", 1, 12));
    jBCarichi.setMnemonic('C');
    jBCarichi.setText("Carico Articoli");
    jBCarichi.setToolTipText("Gestione carichi del cliente selezionato");
    jBCarichi.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBCarichi.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBCarichiActionPerformed(evt);
      }
    });

    jPanel2.add(jBCarichi);

    jBVendite.setFont(new java.awt.Font("Arial", 1, 12));
    jBVendite.setMnemonic('S');
    jBVendite.setText("Scarico Articoli");
    jBVendite.setToolTipText("Vendite al cliente");
    jBVendite.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBVendite.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBVenditeActionPerformed(evt);
      }
    });

    jPanel2.add(jBVendite);

    jBCaparre.setFont(new java.awt.Font("Arial", 1, 12));
    jBCaparre.setMnemonic('p');
    jBCaparre.setText("Caparre");
    jBCaparre.setToolTipText("Gestione caparre");
    jBCaparre.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBCaparre.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBCaparreActionPerformed(evt);
      }
    });

    jPanel2.add(jBCaparre);

    jBVenduto.setFont(new java.awt.Font("Arial", 1, 12));
    jBVenduto.setMnemonic('V');
    jBVenduto.setText("Venduto");
    jBVenduto.setToolTipText("Visualizza gli articoli venduti del cliente selezionato");
    jBVenduto.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBVenduto.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBVendutoActionPerformed(evt);
      }
    });

    jPanel2.add(jBVenduto);

    jBFatture.setFont(new java.awt.Font("Arial", 1, 12));
    jBFatture.setMnemonic('F');
    jBFatture.setText("Rimborso Fatture");
    jBFatture.setToolTipText("Visualizza i rimborsi delle fatture del cliente");
    jBFatture.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBFatture.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBFattureActionPerformed(evt);
      }
    });

    jPanel2.add(jBFatture);

    jBRitiri.setFont(new java.awt.Font("Arial", 1, 12));
    jBRitiri.setMnemonic('R');
    jBRitiri.setText("Reso");
    jBRitiri.setToolTipText("Reso oggetti da conto vendita");
    jBRitiri.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBRitiri.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBRitiriActionPerformed(evt);
      }
    });

    jPanel2.add(jBRitiri);

    jBNote.setFont(new java.awt.Font("Arial", 1, 12));
    jBNote.setMnemonic('o');
    jBNote.setText("Note");
    jBNote.setToolTipText("Editor note cliente");
    jBNote.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBNote.setFocusCycleRoot(true);
    jBNote.setRequestFocusEnabled(false);
    jBNote.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBNoteActionPerformed(evt);
      }
    });

    jPanel2.add(jBNote);

    jBStoriaCl.setFont(new java.awt.Font("Arial", 1, 12));
    jBStoriaCl.setMnemonic('T');
    jBStoriaCl.setText("Storia cliente");
    jBStoriaCl.setToolTipText("Storia del cliente");
    jBStoriaCl.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBStoriaCl.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBStoriaClActionPerformed(evt);
      }
    });

    jPanel2.add(jBStoriaCl);

    jBProtocollo.setFont(new java.awt.Font("Arial", 1, 12));
    jBProtocollo.setMnemonic('D');
    jBProtocollo.setText("Protocollo Doc.");
    jBProtocollo.setToolTipText("Visualizza i documenti protocollati del cliente");
    jBProtocollo.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBProtocollo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBProtocolloActionPerformed(evt);
      }
    });

    jPanel2.add(jBProtocollo);

    jBStampa.setFont(new java.awt.Font("Arial", 1, 12));
    jBStampa.setMnemonic('a');
    jBStampa.setText("Card");
    jBStampa.setToolTipText("Stampa la card del cliente");
    jBStampa.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBStampa.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBStampaActionPerformed(evt);
      }
    });

    jPanel2.add(jBStampa);

    jBEsci.setFont(new java.awt.Font("Arial", 1, 12));
    jBEsci.setMnemonic('E');
    jBEsci.setText("Esci");
    jBEsci.setToolTipText("Torna al menu principale");
    jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBEsci.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBEsciActionPerformed(evt);
      }
    });

    jPanel2.add(jBEsci);

    jBLogout.setFont(new java.awt.Font("Arial", 1, 12));
    jBLogout.setMnemonic('L');
    jBLogout.setText("Cambio Utente");
    jBLogout.setToolTipText("Torna direttamente alla Login");
    jBLogout.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBLogout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBLogoutActionPerformed(evt);
      }
    });

    jPanel2.add(jBLogout);

    getContentPane().add(jPanel2);

    jPanel2.setBounds(510, 30, 150, 490);

    // The scroll pane's view is replaced on every search; only its border and bounds are set here.
    jScrollPane1.setBorder(javax.swing.BorderFactory.createTitledBorder("Clienti"));
    getContentPane().add(jScrollPane1);

    jScrollPane1.setBounds(10, 100, 380, 360);

    jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
    jLabel1.setForeground(new java.awt.Color(255, 0, 51));
    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    jLabel1.setText("GESTIONE CLIENTI");
    getContentPane().add(jLabel1);

    jLabel1.setBounds(10, 10, 180, 38);

    // The icon labels start empty. They sit 43 pixels square in two columns at x 400 and 460, and
    // impostaIcone sets their images and tooltips.
    getContentPane().add(jLCarichi);

    jLCarichi.setBounds(400, 110, 43, 43);

    getContentPane().add(jLUltimaOp);

    jLUltimaOp.setBounds(460, 460, 43, 43);

    getContentPane().add(jLOggScaduti);

    jLOggScaduti.setBounds(460, 110, 43, 43);

    jBCerca.setFont(new java.awt.Font("Arial", 1, 12));
    jBCerca.setMnemonic('i');
    jBCerca.setText("Ricerca");
    jBCerca.setToolTipText("Cerca cliente per codice o anagrafica");
    jBCerca.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jBCerca.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBCercaActionPerformed(evt);
      }
    });

    getContentPane().add(jBCerca);

    jBCerca.setBounds(310, 60, 100, 40);

    // Losing focus runs the same search as the button. An empty field returns at once, and a
    // numeric search empties the field, so leaving the field again after that does nothing.
    jTCerca.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        jTCercaFocusLost(evt);
      }
    });

    getContentPane().add(jTCerca);

    jTCerca.setBounds(63, 70, 240, 20);

    jLabel3.setLabelFor(jTCerca);
    jLabel3.setText("Trova");
    getContentPane().add(jLabel3);

    jLabel3.setBounds(20, 70, 41, 14);

    getContentPane().add(jLNote);

    jLNote.setBounds(460, 390, 43, 43);

    getContentPane().add(jLFatture);

    jLFatture.setBounds(460, 320, 43, 43);

    getContentPane().add(jLCaparre);

    jLCaparre.setBounds(400, 320, 43, 43);

    getContentPane().add(jLMandato);

    jLMandato.setBounds(460, 250, 43, 43);

    getContentPane().add(jLDocValido);

    jLDocValido.setBounds(400, 180, 43, 43);

    // Loaded from the classpath, whereas impostaIcone passes relative file names to ImageIcon,
    // which resolves them against the working directory.
    jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
    getContentPane().add(jLabel2);

    jLabel2.setBounds(200, 3, 80, 47);

    jLNomeOp.setBackground(new java.awt.Color(255, 255, 153));
    jLNomeOp.setFont(new java.awt.Font("Dialog", 1, 24));
    jLNomeOp.setForeground(new java.awt.Color(0, 51, 204));
    jLNomeOp.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLNomeOp.setText(" ");
    jLNomeOp.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Operatore"));
    jLNomeOp.setOpaque(true);
    getContentPane().add(jLNomeOp);

    jLNomeOp.setBounds(20, 470, 360, 50);

    jLSoloCard.setText(" ");
    getContentPane().add(jLSoloCard);

    jLSoloCard.setBounds(400, 460, 43, 43);

    getContentPane().add(jLMandatoNuovo);

    jLMandatoNuovo.setBounds(400, 250, 43, 43);

    getContentPane().add(jLEmail);

    jLEmail.setBounds(460, 180, 43, 43);

    jLCardNazionale.setText(" ");
    getContentPane().add(jLCardNazionale);

    jLCardNazionale.setBounds(400, 390, 43, 43);

      // Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres a 682 by 578 window: on a 1920 by 1080 screen, x = (1920-682)/2 = 619 and y =
      // (1080-578)/2 = 251.
      setBounds((screenSize.width-682)/2, (screenSize.height-578)/2, 682, 578);
    }//GEN-END:initComponents

    /**
     * Sets the same -2 marker and shows the login, exactly as closing the window does.
     */
    private void jBLogoutActionPerformed (ActionEvent evt){
	    exitForm(null);}
    /**
     * Returns silently when no row is selected or the code 0 row is selected.
     */
    private void jBProtocolloActionPerformed (ActionEvent evt) {
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea < 0)
		    return;
	    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
	    if (idCliente.equals("0"))
		    return;
	    
	    // The if governs only the warning dialog. The four steps below run whether or not the
	    // document has expired, so the window still opens.
	    if (!propclie[8])
		    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    oldClienteSelezionato = numLinea;
		    GuiMenager.memorizzaFinestra(this);
		    setVisible(false);
		    new GuiDocumentiProtocollati(idCliente).setVisible(true);
	    
    }


    /**
     * Prints without hiding this frame or changing the stored row. The first argument of
     * preparaEtichetteCliente is passed through unchanged.
     */
    private void jBStampaActionPerformed (ActionEvent evt) {
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea < 0)
		    return;
	    String cliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
	    if (cliente.equals("0"))
		    return;
	    StampaEtichette se = new StampaEtichette();
	    se.stampaEtichette (se.preparaEtichetteCliente(1,cliente));
    }

    /**
     * Stores the row before the code 0 check, so selecting code 0 still updates
     * oldClienteSelezionato.
     */
    private void jBVendutoActionPerformed (ActionEvent evt){
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    oldClienteSelezionato = numLinea;
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if (idCliente.equals("0"))
			    return;
		    // Queries Misc each time, because the card-only status is not kept in propclie.
		    if (Misc.getStatoClienteSoloCard(idCliente)){
			    JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
			    return;
		    }
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    new GuiVenduto(idCliente).setVisible(true);
	    }
    }

    private void jBFattureActionPerformed (ActionEvent evt){
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    oldClienteSelezionato = numLinea;
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if (idCliente.equals("0"))
			    return;
		    // The missing fiscal code only shows an error and moves focus to Modifica. Nothing
		    // returns here, so the invoice window still opens unless a later check stops it.
		    if (propclie[9]==false){
			    JOptionPane.showConfirmDialog (this,"Il Cliente non ha codice fiscale, modificare l'anagrafica!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			    jBModifica.requestFocus();
		    }
		    if  (Misc.getStatoClienteSoloCard(idCliente)){
			    JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
			    return;
		    }
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    // GuiFatture takes a long, so the code must be numeric; codes in column 0 come from
		    // id_cliente.
		    new GuiFatture(Long.parseLong(idCliente)).setVisible(true);
	    }
    }
    /**
     * Keypad path for loads. Its checks match jBCarichiActionPerformed except that it shows no
     * fiscal-code message. Blocking order: card-only customer, then unsigned mandate with
     * affiliation (flag 10). The expired-document dialog is only a warning.
     */
    private void caricacarico() {
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if (idCliente.equals("0"))
			    return;
		    if (Misc.getStatoClienteSoloCard(idCliente)){
			    JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
			    return;
		    }
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    if (propclie[5] == false && propclie[10]){
			    JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è Mondo da Riusare, non è possibile effettuare l'operazione.","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
			    return;
		    }
		    // Reached only when the mandate is unsigned and flag 10 is false. Only an explicit No
		    // stops the load; closing the dialog returns CLOSED_OPTION and the load proceeds.
		    if (propclie[5] == false){
			    int scelta =JOptionPane.showConfirmDialog (this, "Attenzione il cliente non ha firmato il mandato.\nContinuare con i carichi?","INFO",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE );
			    if (scelta ==JOptionPane.NO_OPTION)
				    return;
		    }
		    // Stores the row only after every check has passed, so a refused load leaves the
		    // stored row unchanged.
		    oldClienteSelezionato =jTabellaClienti.getSelectedRow();
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    long idcliente =Long.parseLong(idCliente);
                    new GuiCarichi(idcliente);
	    }
    }
    /**
     * Accepts a null event, so setVisible and both event handlers can start a search directly.
     */
    private void jBCercaActionPerformed (ActionEvent evt){
	    // Cerca
	    System.out.println("Cerca");
	    cercaCli();
    }
    /**
     * Chooses the search type by whether the whole text parses as a long. "1234" searches by code.
     * "12a" searches names starting with "12a". A value too large for a long, such as twenty
     * nines, throws NumberFormatException and becomes a name search.
     */
    private void cercaCli(){
	    String pattern = jTCerca.getText();
	    if (pattern.equals(""))
		    return;
		    // Removes the old table from the scroll pane; inizializzaTabella also removes it from
		    // the viewport.
		    jScrollPane1.remove(jTabellaClienti);
		    int searchColumn = 0;
		    int numPassaggi = 0;
		    // Controllo se il pattern è numerico o stringa
		    try	{
			    Long.parseLong(pattern);
			    searchColumn = 0;
		    }
		    catch (NumberFormatException nfe){
			    searchColumn = 1;
		    }
		    if (searchColumn == 0)
			    inizializzaTabella("id", pattern);
		    else
			    inizializzaTabella("nome", pattern);

		    // With more than one row, row 1 is selected; in an id search that is the matching
		    // customer placed after the code 0 row. With one row, row 0 is selected. Either way
		    // impostaIcone refreshes the flags and buttons for the selected row.
		    if (jTabellaClienti.getRowCount() > 1)
		    {
			    Misc.visualizzaRigaColonnaTabella(1, 0, jTabellaClienti);
			    impostaIcone(jTabellaClienti.getValoreAt(1, 0).toString());
		    }
		    else{
			    Misc.visualizzaRigaColonnaTabella(0, 0, jTabellaClienti);
			    impostaIcone(jTabellaClienti.getValoreAt(0, 0).toString());
		    }
		    // A code search empties the field, so leaving it does not repeat the search. A name
		    // search keeps the text so the operator can refine the prefix.
		    if (searchColumn == 0)
		    jTCerca.setText("");
    }

    /**
     * Unlike most handlers, this one has no code 0 check and no card-only check.
     */
    private void jBNoteActionPerformed (ActionEvent evt) {

	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    oldClienteSelezionato =jTabellaClienti.getSelectedRow();
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    // Reads the customer's notes into the editor before showing it.
		    // visualizzaFinestraPrecedente runs as soon as ge.setVisible(true) returns.
		    GuiEditor ge = new GuiEditor (idCliente,this,true);
		    ge.setText(Misc.getNoteCliente(idCliente));
		    ge.impostaTastiInserimento();
		    ge.setVisible(true);
		    GuiMenager.visualizzaFinestraPrecedente();
	    }
    }


    /**
     * Checks card-only status but not code 0, so the code 0 row reaches the history window if its
     * button is enabled.
     */
    private void jBStoriaClActionPerformed(java.awt.event.ActionEvent evt)
    {                                           
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    oldClienteSelezionato =jTabellaClienti.getSelectedRow();
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if  (Misc.getStatoClienteSoloCard(idCliente)){
			    JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
			    return;
		    }
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
             new newGuiStoriaCliente(idCliente).setVisible(true);
	    }
    }

    /**
     * GuiRitiri is built with the numeric code, and its constructor is not followed by a
     * setVisible call here.
     */
    private void jBRitiriActionPerformed(ActionEvent evt){
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    oldClienteSelezionato =jTabellaClienti.getSelectedRow();
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if (idCliente.equals("0"))
			    return;
		    if (Misc.getStatoClienteSoloCard(idCliente)){
			    JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
			    return;
		    }
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    new GuiRitiri (Long.parseLong(idCliente));
	    }
    }

    /**
     * Has no card-only check, unlike loads, sales history and returns.
     */
    private void jBCaparreActionPerformed (ActionEvent evt){
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    oldClienteSelezionato =jTabellaClienti.getSelectedRow();
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if (idCliente.equals("0"))
			    return;
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    new GuiCaparre (idCliente).setVisible(true);

	    }
    }

    /**
     * Logs the current user and then takes the same path as the keypad minus key.
     */
    private void jBVenditeActionPerformed (ActionEvent evt){
	    Misc.logga("jbVendite   "+Misc.utenteAttuale);
	    caricavendite();
    }
    /**
     * Unlike the other handlers, this one accepts the code 0 row and has no card-only or document
     * check. Misc.usaCliente decides which customer the sale is recorded for. Any value other than
     * 0 or 1 keeps the selected customer without asking.
     */
    private void caricavendite() {
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0) {
		    oldClienteSelezionato =jTabellaClienti.getSelectedRow();
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    int scelta;
		    switch (Misc.usaCliente){
			    // Mode 0 asks only when a real customer is selected. Yes switches the sale to code
			    // 0, No keeps the selected customer, and Cancel or closing the dialog aborts
			    // before this frame is hidden.
			    case 0:
				    if (!idCliente.equals("0")){
					    scelta=JOptionPane.showConfirmDialog(this,"Stai scaricando senza usare l'acquirente standard.\nVuoi usare L'acquirente standard?\n- Si per usare l'acquirente standard\n- No per usare il cliente selezionato\n- Annulla per non scaricare","Scarico",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
					    switch (scelta){
						    case JOptionPane.YES_OPTION:
							    idCliente = "0";
							    break;
						    case JOptionPane.NO_OPTION:
							    break;
						    case JOptionPane.CANCEL_OPTION:
						    case JOptionPane.CLOSED_OPTION:
							    return;
					    }
				    }
				    break;
			    // Mode 1 asks only when the customer has deposits (flag 4) and otherwise always
			    // switches to code 0. Example: customer 57 without deposits sells as "0".
			    case 1:
				    if (propclie[4]==true){
					    scelta=JOptionPane.showConfirmDialog(this,"Il cliente attuale ha delle caparre.\nVuoi usare L'acquirente standard?\n- Si per usare l'acquirente standard\n- No per usare il cliente selezionato\n- Annulla per non scaricare","Scarico",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
					    switch (scelta){
						    case JOptionPane.YES_OPTION:
							    idCliente = "0";
							    break;
						    case JOptionPane.NO_OPTION:
							    break;
						    case JOptionPane.CANCEL_OPTION:
						    case JOptionPane.CLOSED_OPTION:
							    return;
					    }
				    }
				    else idCliente="0";
				    break;
		    }
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    new GuiVendita(idCliente).setVisible(true);
    
	    }

    }
    /**
     * Full set of load checks in order: code 0 returns, a missing fiscal code only shows a
     * message, card-only blocks, an expired document only warns, an unsigned mandate with
     * affiliation blocks, and an unsigned mandate without it asks.
     */
    private void jBCarichiActionPerformed(ActionEvent evt) {
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if (idCliente.equals("0"))
			    return;
		    if (propclie[9]==false){
			    JOptionPane.showConfirmDialog (this,"Il Cliente non ha codice fiscale, modificare l'anagrafica!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			    jBModifica.requestFocus();
		    }
		    if (Misc.getStatoClienteSoloCard(idCliente)){
			    JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
			    return;
		    }
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    if (propclie[5] == false && propclie[10]){
			    JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è Mondo da Riusare, non è possibile effettuare l'operazione.","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
			    return; 
		    }
		    // The explicit !propclie[10] repeats what the previous return already guarantees. Only
		    // No cancels; closing the dialog lets the load continue.
		    if (propclie[5] == false && !propclie[10]){
			    int scelta =JOptionPane.showConfirmDialog (this, "Attenzione il cliente non ha firmato il mandato.\nContinuare con i carichi?","INFO",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE );
			    if (scelta ==JOptionPane.NO_OPTION)
				    return;
		    }
		    oldClienteSelezionato =jTabellaClienti.getSelectedRow();
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    long idcliente =Long.parseLong(idCliente);
		    new GuiCarichi (idcliente);
	    }
    }
    /**
     * Stores the row before the code 0 check, like Venduto.
     */
    private void jBModificaActionPerformed (ActionEvent evt) {
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    cercato = "0";
		    oldClienteSelezionato =jTabellaClienti.getSelectedRow();
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if (idCliente.equals("0"))
			    return;
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    // Uses the single customer data window held by GuiMenager. It is prepared with
		    // impostaTrans, filled with the customer read by code, unlocked for editing and given
		    // edit buttons before it is shown.
		    GuiMenager.getGuiDatiCliente().impostaTrans();
		    GuiMenager.getGuiDatiCliente().setDatiCliente(Misc.getCliente(Long.parseLong(idCliente)));
		    GuiMenager.getGuiDatiCliente().abilitaCampi();
		    GuiMenager.getGuiDatiCliente().impostaBottoniModifica();
		    GuiMenager.getGuiDatiCliente().setVisible(true);
	    }
    }

    /**
     * Needs no selected row. The stored row becomes 0, and the shared data window is cleared and
     * set up for insertion.
     */
    private void jBNuovoActionPerformed (ActionEvent evt) {
	    cercato = "0";
	    oldClienteSelezionato = 0;
	    GuiMenager.memorizzaFinestra(this);
	    this.setVisible(false);
	    GuiMenager.getGuiDatiCliente().azzeraCampi();
	    GuiMenager.getGuiDatiCliente().abilitaCampi();
	    GuiMenager.getGuiDatiCliente().impostaBottoniInserimento();
	    GuiMenager.getGuiDatiCliente().setVisible(true);
    }

    /**
     * Storing -1 after hiding means the next show reloads only the code 0 row instead of
     * reselecting a customer.
     */
    private void jBEsciActionPerformed(ActionEvent evt)
    {
	    this.setVisible(false);
	    oldClienteSelezionato = -1;
	    GuiMenager.visualizzaFinestraPrecedente();
    }

    /**
     * Same shared data window as Modifica, but loaded read-only: view buttons and fields disabled.
     */
    private void jBVisualizzaActionPerformed(ActionEvent evt)
    {
	    int numLinea =jTabellaClienti.getSelectedRow();
	    if (numLinea >= 0){
		    oldClienteSelezionato =jTabellaClienti.getSelectedRow();
		    String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
		    if (idCliente.equals("0"))
			    return;
		    if (!propclie[8])
			    JOptionPane.showConfirmDialog(this,"Documento Scaduto!","Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
		    GuiMenager.memorizzaFinestra(this);
		    this.setVisible(false);
		    GuiMenager.getGuiDatiCliente().setDatiCliente(Misc.getCliente(Long.parseLong(idCliente)));
		    GuiMenager.getGuiDatiCliente().impostaBottoniVisualizzazione();
		    GuiMenager.getGuiDatiCliente().disabilitaCampi();
		    GuiMenager.getGuiDatiCliente().setVisible(true);
	    }
    }

  /**
   * The -2 marker also makes the next show reload the code 0 row; the frame is hidden before the
   * login appears.
   */
  private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
      oldClienteSelezionato = -2;
      this.setVisible(false);
     GuiMenager.showLogin();
  }//GEN-LAST:event_exitForm

    private void jTCercaFocusLost(java.awt.event.FocusEvent evt) {                                  
        cercaCli();
    }                                           

    /**
     * Uses the width and height of the Dimension from Misc.centraFinestra as the x and y of the
     * frame's top-left corner, then repaints the background colour.
     */
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());

        //impostare top
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
        getContentPane().setBackground(Misc.getColoreSfondo());

    }

    /**
     * Recomputes propclie first, so every icon and every later handler check reflects this
     * customer. Card-only status, authorised email and new mandate are queried from Misc here
     * rather than taken from the array.
     */
    private void impostaIcone(String idCliente) {
        inizializzaHashCliente(idCliente);
        
	if (propclie[0])
	{
		jLCarichi.setIcon(new ImageIcon("briveria/image/icoclienti/oggetti_carico_on.gif"));
		jLCarichi.setToolTipText("Oggetti in Conto Vendita");
	} else
	{
		jLCarichi.setIcon(new ImageIcon("briveria/image/icoclienti/oggetti_carico_off.gif"));
		jLCarichi.setToolTipText("Nessuno oggetto in Conto Vendita");
	}
	if (propclie[1])
	{
		jLOggScaduti.setIcon(new ImageIcon("briveria/image/icoclienti/oggetti_scaduti_on.gif"));
		jLOggScaduti.setToolTipText("Oggetti Scaduti");
	} else
	{
		jLOggScaduti.setIcon(new ImageIcon("briveria/image/icoclienti/oggetti_scaduti_off.gif"));
		jLOggScaduti.setToolTipText("Nessun Oggetto Scaduto");
	}
	if (propclie[2])
	{
		jLNote.setIcon(new ImageIcon("briveria/image/icoclienti/note_on.png"));
		jLNote.setToolTipText("Note Presenti");
	} else
	{
		jLNote.setIcon(new ImageIcon("briveria/image/icoclienti/note_off.png"));
		jLNote.setToolTipText("Senza Note");
	}
	// Flag 3 set selects the ico_fatt_pagate image with the "to be refunded" tooltip.
	if (propclie[3])
	{
		jLFatture.setIcon(new ImageIcon("briveria/image/icoclienti/ico_fatt_pagate.gif"));
		jLFatture.setToolTipText("Fatture da Rimborsare");
	} else
	{
		jLFatture.setIcon(new ImageIcon("briveria/image/icoclienti/ico_fatt_da_pagare.gif"));
		jLFatture.setToolTipText("Nessuna Fattura da Rimborsare");
	}
	if (propclie[4])
	{
		jLCaparre.setIcon(new ImageIcon("briveria/image/icoclienti/caparre_on.png"));
		jLCaparre.setToolTipText("Caparre Versate");
	} else
	{
		jLCaparre.setIcon(new ImageIcon("briveria/image/icoclienti/caparre_off.png"));
		jLCaparre.setToolTipText("Nessuna Caparra");
	}
	if (propclie[5])
	{
		jLMandato.setIcon(new ImageIcon("briveria/image/icoclienti/ico_mandato_firma.gif"));
		jLMandato.setToolTipText("Mandato Firmato");
	} else
	{
		jLMandato.setIcon(new ImageIcon("briveria/image/icoclienti/ico_mandato_no_firma.gif"));
		jLMandato.setToolTipText("Manca Firma Mandato");
	}
	
	// Maps the recency flags: both true means within 30 days, both false means over 180 days, and
	// flag 6 alone means 31 to 180 days.
	if (propclie[6] && propclie[7])
	{
		jLUltimaOp.setIcon(new ImageIcon("briveria/image/icoclienti/ico_visite_1mese.gif"));
		jLUltimaOp.setToolTipText("Ultima operazione meno di un mese fa");
	} else if (!propclie[6] && !propclie[7])
	{
		jLUltimaOp.setIcon(new ImageIcon("briveria/image/icoclienti/ico_visite_piu_6mesi.gif"));
		jLUltimaOp.setToolTipText("Ultima operazione + di 6 mesi fa");
	} else
	{
		jLUltimaOp.setIcon(new ImageIcon("briveria/image/icoclienti/ico_visite_meno_6mesi.gif"));
		jLUltimaOp.setToolTipText("Ultima operazione - di 6 mesi fa");
	}
	
	if (propclie[8])
	{
		jLDocValido.setIcon(new ImageIcon("briveria/image/icoclienti/ico_carta_id_valida.gif"));
		jLDocValido.setToolTipText("Documento Valido");
	} else
	{
		jLDocValido.setIcon(new ImageIcon("briveria/image/icoclienti/ico_carta_id_scad.gif"));
		jLDocValido.setToolTipText("Documento Scaduto");
	}
	// A card-only customer always gets the expired-document icon, which overrides the choice made
	// from flag 8 just above.
	if (Misc.getStatoClienteSoloCard(idCliente))
	{
		jLSoloCard.setIcon(new ImageIcon("briveria/image/icoclienti/user1_lock.png"));
		jLSoloCard.setToolTipText("Cliente Solo Card");
		jLDocValido.setIcon(new ImageIcon("briveria/image/icoclienti/ico_carta_id_scad.gif"));
		jLDocValido.setToolTipText("Documento Scaduto");
	} else
	{
		jLSoloCard.setIcon(new ImageIcon("briveria/image/icoclienti/user1.png"));
        	jLSoloCard.setToolTipText("Cliente Abilitato");
	}
	/* icone cliente nuove */
	/* Email e Mandato */
	if (Misc.clienteHaEmailAutorizzata(idCliente)){
		jLEmail.setIcon (new ImageIcon("briveria/image/icoclienti/email_on.png"));
		jLEmail.setToolTipText ("Email valida");
	}else{
		jLEmail.setIcon (new ImageIcon("briveria/image/icoclienti/email_off.png"));
		jLEmail.setToolTipText ("Email non valida");
	}
	if (Misc.clienteHAMandatoNuovo(idCliente)){
		jLMandatoNuovo.setIcon(new ImageIcon("briveria/image/icoclienti/mandato_on.png"));
		jLMandatoNuovo.setToolTipText("Mandato nuovo");
	}else{
		jLMandatoNuovo.setIcon(new ImageIcon("briveria/image/icoclienti/mandato_off.png"));
		jLMandatoNuovo.setToolTipText("Mandato vecchio");
		
	}
	
	// MANCA GESTIONE BRIVERIA CARD NAZIONALE
	jLCardNazionale.setIcon(new ImageIcon("briveria/image/icoclienti/card_off.png"));
	jLCardNazionale.setToolTipText("BriveriaCard assente");
	
	
	/* fine icone cliente nuove */
	impostaPulsanti (idCliente);
	// Only three labels are repainted explicitly; the others are left to Swing's own repaint on
	// setIcon.
	jLCarichi.repaint();
	jLOggScaduti.repaint();
	jLSoloCard.repaint();
    }
    
    /**
     * Code "0" disables eleven buttons. Nuovo, Scarico, Ricerca, Esci and Cambio Utente stay
     * enabled, so a sale on code 0 is still possible.
     */
    private void impostaPulsanti(String idCliente){
    	boolean p = true;
    	if (idCliente.equals("0"))
    		p = false;
    	jBVisualizza.setEnabled(p);
    	jBModifica.setEnabled(p);
    	jBCarichi.setEnabled(p);
    	jBRitiri.setEnabled(p);
    	jBCaparre.setEnabled(p);
    	jBStoriaCl.setEnabled(p);
    	jBNote.setEnabled(p);
    	jBFatture.setEnabled(p);
    	jBVenduto.setEnabled(p);
	jBStampa.setEnabled(p);
    	jBProtocollo.setEnabled(p);
    	
    	// Alcuni tipi di utente non accedono a fatture e protocollo
    	int tipo_utente = Misc.getTipoUtenteAttuale();
	    	// Applied after the customer check, so for user type 2 Fatture and Protocollo stay
	    	// disabled, and for type 4 Protocollo stays disabled, whatever customer is selected.
	    	switch (tipo_utente){
		    	case 2:
				jBFatture.setEnabled(false);
				jBProtocollo.setEnabled(false);
			break;
			case 4:
				jBProtocollo.setEnabled(false);
			break;
			default:
			break;
    		}
    	jPanel2.repaint();
    
    	
    }

		
    /**
     * Runs a code search for the new customer, giving rows [0, id]. Storing 1 makes setVisible
     * reselect that customer. Example: new code 812 loads rows 0 and 812, and row 1 is 812.
     */
    @Override
   public void inseritoNuovoCliente (EventoNuovoCliente evc){
	   jTCerca.setText(evc.getIDCliente());
	   Misc.logga("Ricerca Nuovo "+evc.getIDCliente());
	   jBCercaActionPerformed(null);
	   jTCerca.setText("");
	   oldClienteSelezionato  = 1;	   	   
  }
    /**
     * Same sequence as for a new customer; the stored row 1 points at the changed customer when
     * the frame is shown again.
     */
    @Override
    public void modificatoCliente (EventoModificatoCliente c){
    	jTCerca.setText(c.getIDCliente());
    	jBCercaActionPerformed(null);
    	Misc.logga("Ricerca Modifica "+c.getIDCliente());
  	jTCerca.setText("");
	oldClienteSelezionato  = 1;
    }
    
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jBCaparre;
  private javax.swing.JButton jBCarichi;
  private javax.swing.JButton jBCerca;
  private javax.swing.JButton jBEsci;
  private javax.swing.JButton jBFatture;
  private javax.swing.JButton jBLogout;
  private javax.swing.JButton jBModifica;
  private javax.swing.JButton jBNote;
  private javax.swing.JButton jBNuovo;
  private javax.swing.JButton jBProtocollo;
  private javax.swing.JButton jBRitiri;
  private javax.swing.JButton jBStampa;
  private javax.swing.JButton jBStoriaCl;
  private javax.swing.JButton jBVendite;
  private javax.swing.JButton jBVenduto;
  private javax.swing.JButton jBVisualizza;
  private javax.swing.JLabel jLCaparre;
  private javax.swing.JLabel jLCardNazionale;
  private javax.swing.JLabel jLCarichi;
  private javax.swing.JLabel jLDocValido;
  private javax.swing.JLabel jLEmail;
  private javax.swing.JLabel jLFatture;
  private javax.swing.JLabel jLMandato;
  private javax.swing.JLabel jLMandatoNuovo;
  private javax.swing.JLabel jLNomeOp;
  private javax.swing.JLabel jLNote;
  private javax.swing.JLabel jLOggScaduti;
  private javax.swing.JLabel jLSoloCard;
  private javax.swing.JLabel jLUltimaOp;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JScrollPane jScrollPane1;
  /**
   * Read by cercaCli. setVisible and both event handlers write a code into it to drive a search
   * and then empty it.
   */
  private javax.swing.JTextField jTCerca;
  // End of variables declaration//GEN-END:variables

}
