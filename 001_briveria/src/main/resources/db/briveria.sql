-- Schema e dati iniziali del negozio (conto vendita). Caricato dagli script (scripts/setup.sh).

CREATE TABLE anagrafica (
    codice varchar(10) PRIMARY KEY,
    ragione_sociale varchar(60) NOT NULL DEFAULT '',
    email varchar(60) NOT NULL DEFAULT '',
    anno varchar(4) NOT NULL,
    ultimo_controllo date,
    usa_cliente integer NOT NULL DEFAULT 1,
    passaggio_dati boolean NOT NULL DEFAULT true,
    build_server varchar(20) NOT NULL DEFAULT ''
);

CREATE TABLE utenti (
    id_utente integer PRIMARY KEY,
    nome varchar(30) NOT NULL UNIQUE,
    password varchar(30) NOT NULL,
    tipo_utente integer NOT NULL
);

CREATE TABLE preferences (
    nome varchar(40) PRIMARY KEY,
    valore varchar(200)
);

CREATE SEQUENCE contatore_clienti START 100;
CREATE TABLE clienti (
    id_cliente bigint PRIMARY KEY,
    nome_cognome varchar(50) NOT NULL DEFAULT '',
    nome varchar(30) NOT NULL DEFAULT '',
    cognome varchar(30) NOT NULL DEFAULT '',
    normalizzato boolean NOT NULL DEFAULT false,
    sesso char(1) NOT NULL DEFAULT 'M',
    data_nascita date NOT NULL,
    comune_nascita varchar(40) NOT NULL DEFAULT '',
    codice_fiscale varchar(16) NOT NULL DEFAULT '',
    cf_valido boolean NOT NULL DEFAULT false,
    indirizzo varchar(60) NOT NULL DEFAULT '',
    comune varchar(50) NOT NULL DEFAULT '',
    cap varchar(5) NOT NULL DEFAULT '',
    provincia varchar(2) NOT NULL DEFAULT '',
    telefono varchar(20) NOT NULL DEFAULT '',
    email varchar(60) NOT NULL DEFAULT '',
    email_valida boolean NOT NULL DEFAULT false,
    email_autorizzata boolean NOT NULL DEFAULT false,
    documento varchar(40) NOT NULL DEFAULT '',
    numero_documento varchar(15) NOT NULL DEFAULT '',
    emesso_da varchar(30) NOT NULL DEFAULT '',
    data_emissione date,
    scadenza_documento date,
    firmato_mandato boolean NOT NULL DEFAULT false,
    mandato_nuovo boolean NOT NULL DEFAULT false,
    solo_card boolean NOT NULL DEFAULT false,
    mondo_riusare boolean NOT NULL DEFAULT false,
    note text NOT NULL DEFAULT '',
    data_inserimento date NOT NULL DEFAULT current_date
);

CREATE TABLE categorie_merceologiche (
    codice_categoria varchar(5) PRIMARY KEY,
    descrizione varchar(40) NOT NULL,
    provvigione_categoria numeric(5,2) NOT NULL DEFAULT 0,
    categoria_web integer NOT NULL DEFAULT 0
);

CREATE TABLE sub_categorie_merceologiche (
    codice_sub_categoria varchar(5) PRIMARY KEY,
    codice_categoria varchar(5) NOT NULL REFERENCES categorie_merceologiche,
    descrizione varchar(40) NOT NULL
);

CREATE SEQUENCE contatore_articoli START 1000;
CREATE TABLE articoli_presenti (
    id_articolo bigint PRIMARY KEY,
    id_cliente bigint NOT NULL REFERENCES clienti,
    descrizione varchar(100) NOT NULL,
    codice_categoria varchar(5) NOT NULL REFERENCES categorie_merceologiche,
    codice_sub_categoria varchar(5) REFERENCES sub_categorie_merceologiche,
    prezzo numeric(10,2) NOT NULL DEFAULT 0,
    quantita integer NOT NULL DEFAULT 1,
    data_carico date NOT NULL DEFAULT current_date,
    data_scadenza date,
    tst timestamp NOT NULL DEFAULT now()
);

CREATE TABLE articoli_web (
    id_articolo bigint PRIMARY KEY REFERENCES articoli_presenti,
    descrizione text NOT NULL DEFAULT '',
    altezza numeric(8,2) NOT NULL DEFAULT 0,
    larghezza numeric(8,2) NOT NULL DEFAULT 0,
    profondita numeric(8,2) NOT NULL DEFAULT 0,
    pic1 boolean NOT NULL DEFAULT false,
    pic2 boolean NOT NULL DEFAULT false,
    pic3 boolean NOT NULL DEFAULT false,
    online boolean NOT NULL DEFAULT false,
    deleted boolean NOT NULL DEFAULT false,
    sincronizzato boolean NOT NULL DEFAULT false,
    data_creazione date NOT NULL DEFAULT current_date
);

-- vendite: l'acquirente (id_cliente), il mandante (id_fornitore) e quanto gli spetta
CREATE SEQUENCE contatore_vendite START 1;
CREATE TABLE vendite (
    id_vendita bigint PRIMARY KEY DEFAULT nextval('contatore_vendite'),
    id_articolo bigint NOT NULL REFERENCES articoli_presenti,
    id_cliente bigint NOT NULL REFERENCES clienti,
    id_fornitore bigint NOT NULL REFERENCES clienti,
    quantita integer NOT NULL DEFAULT 1,
    prezzo numeric(10,2) NOT NULL,
    importo_dovuto numeric(10,2) NOT NULL,
    data_vendita date NOT NULL DEFAULT current_date,
    rimborsato boolean NOT NULL DEFAULT false,
    data_rimborso date
);

CREATE SEQUENCE contatore_caparre START 1;
CREATE TABLE caparre (
    id_caparra bigint PRIMARY KEY DEFAULT nextval('contatore_caparre'),
    id_cliente bigint NOT NULL REFERENCES clienti,
    id_articolo bigint REFERENCES articoli_presenti,
    importo numeric(10,2) NOT NULL,
    data_caparra date NOT NULL DEFAULT current_date,
    attiva boolean NOT NULL DEFAULT true
);

CREATE SEQUENCE contatore_protocollo START 1;
CREATE TABLE documenti_protocollati (
    id_protocollo bigint PRIMARY KEY DEFAULT nextval('contatore_protocollo'),
    id_cliente bigint NOT NULL REFERENCES clienti,
    data_protocollo date NOT NULL DEFAULT current_date,
    descrizione varchar(100) NOT NULL
);

-- riepilogo di cassa giornaliero; inviato = gia' scritto nel file in uscita
CREATE TABLE riepilogo_cassa (
    data_riepilogo date PRIMARY KEY,
    contanti numeric(10,2) NOT NULL DEFAULT 0,
    pos numeric(10,2) NOT NULL DEFAULT 0,
    assegni numeric(10,2) NOT NULL DEFAULT 0,
    inviato boolean NOT NULL DEFAULT false
);

-- tag dei template HTML: la SELECT che li valorizza (parametri :nome dalle variabili)
CREATE TABLE tag_template (
    tag varchar(40) PRIMARY KEY,
    query text NOT NULL
);

CREATE SEQUENCE contatore_vidimato START 1;
CREATE TABLE tmp_vidimato (
    idv_operazione bigint PRIMARY KEY,
    idv_op_precedente bigint,
    id_articolo bigint NOT NULL,
    descrizione varchar(100) NOT NULL,
    quantita integer NOT NULL,
    prezzo numeric(10,2) NOT NULL,
    provvigione numeric(10,2) NOT NULL,
    causale varchar(40) NOT NULL,
    cognome_nome varchar(50) NOT NULL,
    via varchar(40) NOT NULL,
    comune varchar(50) NOT NULL,
    cap varchar(5) NOT NULL,
    provincia varchar(2),
    documento varchar(40) NOT NULL,
    data_emissione date,
    numero varchar(15) NOT NULL,
    emesso_da varchar(30) NOT NULL,
    data_op date NOT NULL,
    ora_op time NOT NULL,
    tst timestamp,
    scaricato boolean NOT NULL DEFAULT false,
    stampato boolean NOT NULL DEFAULT false,
    idopbackup bigint,
    registrato boolean NOT NULL DEFAULT false
);

CREATE SEQUENCE contatore_valutazioni START 1;
CREATE TABLE valutazioni (
    id_valutazione bigint PRIMARY KEY,
    id_valutatore integer REFERENCES utenti,
    data_nascita date NOT NULL,
    data_valutazione date NOT NULL,
    tst timestamp,
    tipo_ind varchar(20) NOT NULL,
    nome_ind varchar(40) NOT NULL,
    extciv_ind varchar(20) NOT NULL DEFAULT '',
    civico_ind varchar(20) NOT NULL,
    nome varchar(20) NOT NULL,
    cognome varchar(30) NOT NULL,
    nome_cognome varchar(50) NOT NULL DEFAULT '',
    indirizzo varchar(40) NOT NULL DEFAULT '',
    piano varchar(10),
    comune varchar(50) NOT NULL,
    telefono varchar(20) NOT NULL,
    spese numeric(10,2),
    note text,
    id_cliente integer,
    gestita boolean NOT NULL DEFAULT false,
    idopbackup bigint
);

CREATE SEQUENCE contatore_articoli_valutati START 1;
CREATE TABLE articoli_valutati (
    id_articolo bigint PRIMARY KEY,
    id_valutazione bigint NOT NULL REFERENCES valutazioni,
    codice_categoria varchar(5) REFERENCES categorie_merceologiche,
    codice_sub_categoria varchar(5) REFERENCES sub_categorie_merceologiche,
    descrizione varchar(100) NOT NULL,
    descr_estesa text,
    quantita integer NOT NULL,
    valore numeric(10,2) NOT NULL,
    taglia varchar(20),
    altezza numeric(8,2),
    larghezza numeric(8,2),
    profondita numeric(8,2),
    pic1 boolean NOT NULL DEFAULT false,
    pic2 boolean NOT NULL DEFAULT false,
    pic3 boolean NOT NULL DEFAULT false,
    gestita boolean NOT NULL DEFAULT false,
    deleted boolean NOT NULL DEFAULT false,
    tst timestamp,
    idopbackup bigint
);

-- ===== dati iniziali =====
INSERT INTO anagrafica (codice, ragione_sociale, email, anno, ultimo_controllo, usa_cliente, passaggio_dati, build_server)
VALUES ('BR001', 'Briveria di prova', 'negozio@example.com', to_char(current_date, 'YYYY'), current_date, 1, true, '');

INSERT INTO utenti VALUES (1, 'admin', 'admin', 1), (2, 'commesso', 'commesso', 2);

INSERT INTO preferences VALUES ('briveriaCodice', 'BR001'), ('briveriaEmail', 'negozio@example.com');

INSERT INTO clienti (id_cliente, nome_cognome, data_nascita, codice_fiscale, email, firmato_mandato)
VALUES (0, 'ACQUIRENTE STANDARD', '1900-01-01', '', '', true);
INSERT INTO clienti (id_cliente, nome_cognome, nome, cognome, normalizzato, sesso, data_nascita, comune_nascita, codice_fiscale,
    indirizzo, comune, cap, provincia, telefono, email, email_autorizzata, documento, numero_documento, emesso_da,
    data_emissione, scadenza_documento, firmato_mandato, mandato_nuovo, note)
VALUES
 (1, 'ROSSI MARIO', 'MARIO', 'ROSSI', true, 'M', '1980-01-01', 'ROMA', 'RSSMRA80A01H501U', 'VIA ROMA 1', 'ROMA', '00100', 'RM',
  '061234567', 'mario.rossi@example.com', true, 'CARTA IDENTITA', 'AA1234567', 'COMUNE DI ROMA', '2020-01-01', current_date + 3650,
  true, true, 'cliente storico'),
 (2, 'BIANCHI ANNA', 'ANNA', 'BIANCHI', true, 'F', '1975-05-10', 'MILANO', 'BNCNNA75E50F205X', 'VIA MILANO 2', 'MILANO', '20100', 'MI',
  '021234567', 'anna.bianchi@', false, 'PATENTE', 'MI9876543', 'MCTC', '2010-01-01', current_date - 10,
  false, false, ''),
 (3, 'VERDI LUCA', 'LUCA', 'VERDI', false, 'M', '1990-12-31', 'TORINO', '', 'CORSO TORINO 3', 'TORINO', '10100', 'TO',
  '011234567', '', false, 'CARTA IDENTITA', 'TO1111111', 'COMUNE DI TORINO', '2018-06-01', current_date + 1000,
  true, false, '');

INSERT INTO categorie_merceologiche VALUES ('1', 'MOBILI', 40, 10), ('2', 'ABBIGLIAMENTO', 50, 20), ('3', 'OGGETTISTICA', 45, 30);
INSERT INTO sub_categorie_merceologiche VALUES ('11', '1', 'TAVOLI'), ('21', '2', 'GIACCHE'), ('31', '3', 'VASI');

INSERT INTO articoli_presenti (id_articolo, id_cliente, descrizione, codice_categoria, codice_sub_categoria, prezzo, quantita, data_carico, data_scadenza)
VALUES
 (1, 1, 'TAVOLO IN NOCE', '1', '11', 150.00, 1, current_date - 20, current_date + 40),
 (2, 1, 'VASO IN CERAMICA', '3', '31', 25.00, 1, current_date - 100, current_date - 10),
 (3, 2, 'GIACCA DI PELLE', '2', '21', 80.00, 1, current_date - 5, current_date + 55);
INSERT INTO articoli_web (id_articolo, descrizione, altezza, larghezza, profondita, pic1, pic2, pic3)
VALUES (1, 'Tavolo in noce massello', 75, 120, 80, true, false, false),
       (2, '', 30, 15, 15, false, false, false),
       (3, 'Giacca di pelle nera, taglia 48', 0, 0, 0, true, true, false);

INSERT INTO riepilogo_cassa (data_riepilogo, contanti, pos, assegni, inviato) VALUES (current_date - 1, 120.50, 40.00, 0, false);

-- 41 solo card, 42 Mondo da Riusare senza mandato; articolo 41 di ROSSI venduto 90 giorni fa a VERDI, da rimborsare
INSERT INTO clienti (id_cliente, nome_cognome, nome, cognome, data_nascita, codice_fiscale, scadenza_documento, firmato_mandato, solo_card, mondo_riusare)
VALUES (41, 'NERI PAOLA', 'PAOLA', 'NERI', '1985-03-03', 'NREPLA85C43H501Z', current_date + 365, true, true, false),
       (42, 'GIALLI PIERO', 'PIERO', 'GIALLI', '1970-07-07', 'GLLPRI70L07F205K', current_date + 365, false, false, true);
INSERT INTO articoli_presenti (id_articolo, id_cliente, descrizione, codice_categoria, codice_sub_categoria, prezzo, quantita, data_carico, data_scadenza)
VALUES (41, 1, 'LAMPADA DA TAVOLO', '3', '31', 80.00, 0, current_date - 120, current_date - 60);
INSERT INTO articoli_web (id_articolo) VALUES (41);
INSERT INTO vendite (id_articolo, id_cliente, id_fornitore, prezzo, importo_dovuto, data_vendita) VALUES (41, 3, 1, 80.00, 44.00, current_date - 90);
INSERT INTO caparre (id_cliente, id_articolo, importo) VALUES (2, 1, 30.00);
INSERT INTO documenti_protocollati (id_cliente, descrizione) VALUES (1, 'MANDATO DI VENDITA FIRMATO');

-- tag {{NOME}} dei template (src/main/resources/template): una colonna da' un valore, piu' colonne righe di tabella;
-- ogni :nome della query e' una variabile di GestoreVariabiliTemplate, passata come parametro
INSERT INTO tag_template (tag, query) VALUES
 ('NEGOZIO', $$SELECT ragione_sociale FROM anagrafica$$),
 ('OGGI', $$SELECT to_char(current_date, 'DD/MM/YYYY')$$),
 ('INVENTARIO', $$SELECT a.id_articolo, a.descrizione, c.descrizione, a.id_cliente, to_char(a.data_carico, 'DD/MM/YYYY'), a.quantita, a.prezzo
   FROM articoli_presenti a JOIN categorie_merceologiche c ON c.codice_categoria = a.codice_categoria
   WHERE a.quantita > 0 AND a.descrizione LIKE :filtro AND a.codice_categoria LIKE :codice
   ORDER BY CASE WHEN :ordid = '1' THEN a.id_articolo END, CASE WHEN :ordescr = '1' THEN a.descrizione END, a.id_articolo$$),
 ('LISTA_CF_ANNO', $$SELECT :anno$$),
 ('LISTA_CF_CONTEGGIO', $$SELECT :conteggio$$),
 ('LISTA_CF_CLIENTI', $$SELECT c.id_cliente, c.nome_cognome, c.indirizzo, c.comune, sum(v.importo_dovuto)
   FROM vendite v JOIN clienti c ON c.id_cliente = v.id_fornitore
   WHERE extract(year FROM v.data_vendita) = CAST(:anno AS integer) AND trim(c.codice_fiscale) = '' AND c.id_cliente <> 0
   GROUP BY c.id_cliente ORDER BY c.nome_cognome$$),
 ('NOTE_CLIENTI', $$SELECT id_cliente, nome_cognome, telefono, note FROM clienti WHERE trim(note) <> '' ORDER BY nome_cognome$$),
 ('CAPARRE', $$SELECT to_char(k.data_caparra, 'DD/MM/YYYY'), k.id_cliente, c.nome_cognome, coalesce(a.id_articolo || ' ' || a.descrizione, ''), k.importo
   FROM caparre k JOIN clienti c ON c.id_cliente = k.id_cliente LEFT JOIN articoli_presenti a ON a.id_articolo = k.id_articolo
   WHERE k.attiva ORDER BY k.data_caparra, k.id_caparra$$),
 ('OGGETTI_SCADUTI', $$SELECT a.id_articolo, a.descrizione, to_char(a.data_scadenza, 'DD/MM/YYYY'), a.id_cliente, c.nome_cognome, c.telefono
   FROM articoli_presenti a JOIN clienti c ON c.id_cliente = a.id_cliente
   WHERE a.quantita > 0 AND a.data_scadenza < current_date - CAST(:giorni AS integer) ORDER BY a.data_scadenza, a.id_articolo$$),
 ('PRESCRITTI', $$SELECT to_char(v.data_vendita, 'DD/MM/YYYY'), v.id_fornitore, c.nome_cognome, a.descrizione, v.importo_dovuto
   FROM vendite v JOIN clienti c ON c.id_cliente = v.id_fornitore JOIN articoli_presenti a ON a.id_articolo = v.id_articolo
   WHERE NOT v.rimborsato AND v.data_vendita < current_date - CAST(:giorni AS integer) ORDER BY v.data_vendita, v.id_vendita$$),
 ('ETICHETTE', $$SELECT id_articolo, descrizione, prezzo FROM articoli_presenti
   WHERE quantita > 0 AND id_cliente = CAST(:cliente AS bigint) ORDER BY id_articolo$$),
 ('CARD_CLIENTE', $$SELECT id_cliente, nome_cognome FROM clienti WHERE id_cliente = CAST(:cliente AS bigint)$$);
