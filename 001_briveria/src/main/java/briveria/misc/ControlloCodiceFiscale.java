/*
 * Validates the structure and the check character of a 16-character personal tax code held in
 * strCodFisc. The constructor stores the code and fills five static lookup lists in which a
 * string's index is its value: letter and digit weights for odd and even positions, and month
 * letters numbered 1 to 12. controllaCorrettezzaChar tests positions in a fixed order (letters,
 * year, day, the date through controllaData, the letter at 11, the substitute letters L to V, then
 * controllaCheckDigit) and returns '0', or '1' to '3' at the first failure. controllaCorrettezza
 * and controllaCorrettezzaInt wrap that char as a boolean or an int.
 */
package briveria.misc;

import java.util.ArrayList;

public class ControlloCodiceFiscale {
    
    private String strCodFisc;
    
    //vettori
    static private ArrayList vctCd;   //vettore caratteri dispari
    /**
     * The lookup lists are static: each constructor call rebuilds all of them with the same
     * contents, and every instance reads the lists built last.
     */
    static private ArrayList vctCp;   //vettore caratteri pari
    static private ArrayList vctNd;   //vettore numeri dispari
    static private ArrayList vctNp;   //vettore numeri pari
    static private ArrayList vctVm;   //vettore temporaneo per il mese
    
    static private String ritorno;
    
    //costruttore
    public ControlloCodiceFiscale(String codiceFiscale){
        // The lists are filled here, before any check can run, because every getVect lookup and
        // both check methods depend on them.
        strCodFisc = codiceFiscale;
        creaCarattereDispari();
        creaCaratterePari();
        creaNumeroDispari();
        creaNumeroPari();
        creaMese();
    }
    
    //controlla che la check digit sia corretta
    public boolean controllaCheckDigit(){
        char chrCarattereEsaminato;   //variabile temporanea per il carattere esaminato
        String strElem;               //variabile temporanea per la stringa
        int intResto;                 //variabile temporanea per calcolare il resto della divisione
        int intAppoggio = 0;
        // Sums weights over the first 15 characters of getCodFisc(); the 16th character is the
        // check character read afterwards. The code must have at least 16 characters.
        for ( int i = 0; i < 15; i++){
            chrCarattereEsaminato = getCodFisc().charAt(i);
            strElem = getCodFisc().substring(i, i+1);
            intResto = i % 2;
            // Even i means an odd position counted from 1, weighted by vctCd for letters and vctNd
            // for digits, so 'A' adds 1 and '2' adds 5. Odd i uses vctCp and vctNp, where 'A' adds
            // 0 and '2' adds 2.
            switch ( intResto ){
                case 0:   //posizione dispari (contando da 1)
                    if ( ! Character.isDigit( chrCarattereEsaminato ) ){  //se non e' un numero
                        intAppoggio = intAppoggio + getVectCarDisp( strElem ); //sommo il valore del vettore dei caratteri dispari
                    }else{   //e' un numero
                        intAppoggio = intAppoggio + getVectNumDisp( strElem );   //sommo il valore del vettore dei numeri dispari
                    }
                    break;
                case 1: //posizione pari (contando da 1)
                    if ( ! Character.isDigit( chrCarattereEsaminato ) ){  //se non e' un numero
                        intAppoggio = intAppoggio + getVectCarPari( strElem );   //sommo il valore del vettore dei caratteri pari
                    }else{   //e' un numero
                        intAppoggio = intAppoggio + getVectNumPari( strElem );   //sommo il valore del vettore dei numeri pari
                    }
                    break;
            }
        }
        String ceckdigit = getCodFisc().substring(15, 16);
        // The sum modulo 26 is compared with the index of the 16th character in the A-to-Z list.
        // For example, a sum of 53 gives 53 % 26 = 1, which matches only 'B'. A character not in
        // that list gives -1.
        return ( intAppoggio % 26  == getVectCarPari( ceckdigit ) );
    }
    
    //controlla se il codice fiscale immesso e' corretto : 0 = OK, 1 = CHECKDIGIT NON CORRETTO, 2 = ERRORE , 3 = CARATTERE ERRATO 
    public boolean controllaCorrettezza(){
        // Returns true only when the full check returns '0'.
        if(controllaCorrettezzaChar() == '0')
            return true;
        else
            return false;
    }
    
    //controlla la correttezza della struttura di un determinato codice fiscale: ritorna da '0' a '3', solo '0' e' corretto
    public char controllaCorrettezzaChar(){
        // Expects at least 16 characters in strCodFisc; shorter input makes the index accesses
        // here and in controllaCheckDigit throw, and nothing here catches that.
        char chrNomi = '0';
        char chrNomiCognomi = '0';
        char chrRegCat = '0';
        char chrGiorno = '0';
        String strGiorno = null;
        String strMese = null;
        String strAnno = null;
        String strElem;
        String data;
        boolean bolLettera = false;
        int intGiorno = 0;
        //nella data le lettere di omocodia (L=0 ... V=9) valgono come cifre
        char[] chrCifre = strCodFisc.toCharArray();
        // Builds strCifre, a copy in which any of L, M, N, P, Q, R, S, T, U, V at positions 6, 7,
        // 9 or 10 becomes the digit of its index in that string, so 'M' becomes '1' and 'V'
        // becomes '9'. Position 8 is skipped because it holds the month letter, and strCodFisc is
        // left unchanged.
        for (int i = 6; i < 11; i++)
            if (i != 8 && "LMNPQRSTUV".indexOf(chrCifre[i]) >= 0)
                chrCifre[i] = (char) ('0' + "LMNPQRSTUV".indexOf(chrCifre[i]));
        String strCifre = new String(chrCifre);
        
        //controlla le prime 6 lettere
        for(int i=0; i<6 ; i++){
            // Positions 0 to 5 must be letters; Character.isLetter also accepts lower-case letters
            // here.
            if ( ! Character.isLetter( strCodFisc.charAt(i) ) ){
                chrNomi='2';
                return chrNomi;
            }
        }
        //controlla che le cifre dell'anno siano numeri
        for(int i=6; i<8 ; i++){
            // The year digits are tested on strCifre, so substituted letters L to V pass as
            // digits.
            if ( ! Character.isDigit( strCifre.charAt(i) ) ){
                chrNomiCognomi='2';
                return chrNomiCognomi;
            }
        }
        //controlla se il mese e' inserito correttamente
        if ( strCodFisc.charAt(8) == 'A'  &&  strCodFisc.charAt(8) == 'B'  &&  strCodFisc.charAt(8) == 'C'  &&  strCodFisc.charAt(8) == 'D'  &&  
                strCodFisc.charAt(8) == 'E'  &&  strCodFisc.charAt(8) == 'H'  &&  strCodFisc.charAt(8) == 'L'  &&  strCodFisc.charAt(8) == 'M'  &&  
                strCodFisc.charAt(8) == 'P'  &&  strCodFisc.charAt(8) == 'R'  &&  strCodFisc.charAt(8) == 'S'  &&  strCodFisc.charAt(8) == 'T'){
            chrNomiCognomi='2';
            return chrNomiCognomi;
        }
        //controlla giorno
        for(int i=9; i<11 ; i++){
            if ( ! Character.isDigit( strCifre.charAt(i) ) ){
                chrGiorno='2';
                return chrGiorno;
            }
        }
        // A day above 31 is reduced by 40, so 45 becomes 5; 35 becomes -5, which, like 00, then
        // fails the 1-to-31 range test.
        intGiorno = Integer.parseInt( strCifre.substring(9, 11));
        if (intGiorno > 31)
            intGiorno = intGiorno - 40;
        if (intGiorno < 1 || intGiorno > 31){
            chrGiorno='2';
            return chrGiorno;
        }
        strElem = strCodFisc.substring(8, 9);
        // vctVm has a blank at index 0, so 'A' gives 1 and 'T' gives 12. A letter missing from the
        // list gives -1, producing data such as "05-167", which controllaData rejects because its
        // month parses as -1.
        strMese = String.valueOf( getVectMese( strElem ) );
        if (strMese.length() == 1)
            strMese = "0" + strMese;
        strAnno = strCifre.substring(6, 8);
        strGiorno = String.valueOf( intGiorno );
        if(strGiorno.length() == 1)
            strGiorno = "0" + strGiorno;
        // data is DDMMYY. Day 5, month 'C' (3) and year "67" give "050367", which controllaData
        // reads as 5 March 1967 because six-character dates get the "19" prefix.
        data = strGiorno + strMese + strAnno;
        if ( ! controllaData(data) ){
            chrGiorno='2';
            return chrGiorno;
        }
        // Position 11 must be one of A to I, L, M or Z; any other character returns '2'.
        if (  strCodFisc.charAt(11) != 'A'  &&
                strCodFisc.charAt(11) != 'B'  &&
                strCodFisc.charAt(11) != 'C'  &&
                strCodFisc.charAt(11) != 'D'  &&
                strCodFisc.charAt(11) != 'E'  &&
                strCodFisc.charAt(11) != 'F'  &&
                strCodFisc.charAt(11) != 'G'  &&
                strCodFisc.charAt(11) != 'H'  &&
                strCodFisc.charAt(11) != 'I'  &&
                strCodFisc.charAt(11) != 'L'  &&
                strCodFisc.charAt(11) != 'M'  &&
                strCodFisc.charAt(11) != 'Z' ){
            chrGiorno='2';
            return chrGiorno;
        }
        //PARTE 2
        for(int i=6; i<8 ; i++){
            if ( ! Character.isDigit( strCodFisc.charAt(i) ) )
                if (   strCodFisc.charAt(i) != 'L'  &&
                        strCodFisc.charAt(i) != 'M'  &&
                        strCodFisc.charAt(i) != 'N'  &&
                        strCodFisc.charAt(i) != 'P'  &&
                        strCodFisc.charAt(i) != 'Q'  &&
                        strCodFisc.charAt(i) != 'R'  &&
                        strCodFisc.charAt(i) != 'S'  &&
                        strCodFisc.charAt(i) != 'T'  &&
                        strCodFisc.charAt(i) != 'U'  &&
                        strCodFisc.charAt(i) != 'V') {
                    return '3';
                }
        }
        for(int i=9; i<11 ; i++){
            if ( ! Character.isDigit( strCodFisc.charAt(i) ) )
                if (   strCodFisc.charAt(i) != 'L'  &&
                        strCodFisc.charAt(i) != 'M'  &&
                        strCodFisc.charAt(i) != 'N'  &&
                        strCodFisc.charAt(i) != 'P'  &&
                        strCodFisc.charAt(i) != 'Q'  &&
                        strCodFisc.charAt(i) != 'R'  &&
                        strCodFisc.charAt(i) != 'S'  &&
                        strCodFisc.charAt(i) != 'T'  &&
                        strCodFisc.charAt(i) != 'U'  &&
                        strCodFisc.charAt(i) != 'V') {
                    return '3';
                }
        }
        // Positions 12 to 14 follow the same digit-or-L-to-V rule, but strCifre did not convert
        // them.
        for (int i=12; i<15 ; i++){
            if ( ! Character.isDigit( strCodFisc.charAt(i) ) ){
                bolLettera = true;
                if (   strCodFisc.charAt(i) != 'L'  &&
                        strCodFisc.charAt(i) != 'M'  &&
                        strCodFisc.charAt(i) != 'N'  &&
                        strCodFisc.charAt(i) != 'P'  &&
                        strCodFisc.charAt(i) != 'Q'  &&
                        strCodFisc.charAt(i) != 'R'  &&
                        strCodFisc.charAt(i) != 'S'  &&
                        strCodFisc.charAt(i) != 'T'  &&
                        strCodFisc.charAt(i) != 'U'  &&
                        strCodFisc.charAt(i) != 'V') {
                    return '3';
                }
            }
        }
        bolLettera = false;
        if (bolLettera != false){
            int intNumeroCodCat = Integer.parseInt( strCodFisc.substring(12, 15));
            if (intNumeroCodCat == 0){
                chrRegCat = '2';
                return chrRegCat;
            }
            if (strCodFisc.charAt(11) == 'M' && intNumeroCodCat > 399 ){
                chrRegCat = '2';
                return chrRegCat;
            }
        }
        //controlla il checkdigit, se non e' corretta rilascia errore
        if ( ! controllaCheckDigit() ){
            return '1';          
        }   
        return '0';        
    }
    
    //controlla se il codice fiscale immesso e' corretto : 0 = OK, 1 = CHECKDIGIT NON CORRETTO, 2 = ERRORE, 3 = CARATTERE ERRATO     
    public int controllaCorrettezzaInt(){
       // Subtracting 48, the character code of '0', turns '0' to '3' into 0 to 3.
       return controllaCorrettezzaChar() - 48;   
    }      
   
    //controlla una data
    public static boolean controllaData(String data) {
        String strAnno = null;
        String strMese = null;
        String strGiorno = null;
        try{
            // The year is read before the length test, so input shorter than 4 characters throws
            // here and the catch returns false.
            strAnno = data.substring(4, data.length());
            if(data.length() != 8 && data.length() != 6)
                return false;
            // Accepts DDMMYY or DDMMYYYY. A six-character date gets the "19" prefix, so "050367"
            // gives the year 1967.
            if(data.length() == 6)   //se ha composte 6 cifre
                strAnno = "19"+strAnno; //ditegli che sono del 1900
            // Years before 1870 are rejected; with the prefix, every six-character date passes
            // this test.
            if(Integer.parseInt(strAnno) < 1870)
                return false;
            strMese = data.substring(2, 4);
            strGiorno = data.substring(0, 2);
            int intMese = Integer.parseInt(strMese);
            int intGiorno = Integer.parseInt(strGiorno);
            int intAnno = Integer.parseInt(strAnno);
            // The month and day must be in 1-12 and 1-31 before the per-month limits below apply.
            if ( intMese > 12 || intGiorno > 31 || intMese < 1 || intGiorno < 1 )
                return false;
            switch(intMese){
                case 2:  // febbraio
                    boolean bisestile = false;
                    // Leap rule as coded: a year divisible by 4 is leap unless it is divisible by
                    // 400, in which case it must also be divisible by 1000. For example, 1968 is
                    // leap, so 29 February 1968 passes.
                    if (intAnno % 4 == 0){
                        if (intAnno % 400 == 0){
                            if (intAnno % 1000 == 0){
                                bisestile  = true;
                            }
                        }else{
                            bisestile  = true;
                        }
                    }
                    if ( (bisestile  && intGiorno > 29) || (! bisestile  && intGiorno > 28) ) {
                        return false;
                    }
                    break;
                // April, June, September and November allow at most 30 days; other months keep the
                // 31-day limit from the range check.
                case 4:  //aprile
                    if (intGiorno > 30)
                        return false;
                    break;
                case 6:  // giugno
                    if (intGiorno > 30)
                        return false;
                    break;
                case 9:  // settembre
                    if (intGiorno > 30)
                        return false;
                    break;
                case 11:  // novembre
                    if (intGiorno > 30)
                        return false;
                    break;
            }
        }catch(Exception e){
            // Any exception, such as a non-numeric field in parseInt, becomes false.
            return false;
        }
        return true;
    }
    
    //metodi costruttori dei vettori
    private ArrayList creaCarattereDispari(){
        // Odd-position letter weights: each of the 26 letters appears once, at the index equal to
        // its weight, so 'B' is 0, 'A' is 1 and 'K' is 2.
        vctCd = new ArrayList();
        vctCd.add("B");
        vctCd.add("A");
        vctCd.add("K");
        vctCd.add("P");
        vctCd.add("L");
        vctCd.add("C");
        vctCd.add("Q");
        vctCd.add("D");
        vctCd.add("R");
        vctCd.add("E");
        vctCd.add("V");
        vctCd.add("O");
        vctCd.add("S");
        vctCd.add("F");
        vctCd.add("T");
        vctCd.add("G");
        vctCd.add("U");
        vctCd.add("H");
        vctCd.add("M");
        vctCd.add("I");
        vctCd.add("N");
        vctCd.add("J");
        vctCd.add("W");
        vctCd.add("Z");
        vctCd.add("Y");
        vctCd.add("X");
        return vctCd;
    }
    private ArrayList creaCaratterePari(){
        // Letters in alphabetical order at indexes 0 to 25. This list serves both as the
        // even-position letter weights and as the map from the sum modulo 26 to the expected check
        // letter.
        vctCp = new ArrayList();
        vctCp.add("A");
        vctCp.add("B");
        vctCp.add("C");
        vctCp.add("D");
        vctCp.add("E");
        vctCp.add("F");
        vctCp.add("G");
        vctCp.add("H");
        vctCp.add("I");
        vctCp.add("J");
        vctCp.add("K");
        vctCp.add("L");
        vctCp.add("M");
        vctCp.add("N");
        vctCp.add("O");
        vctCp.add("P");
        vctCp.add("Q");
        vctCp.add("R");
        vctCp.add("S");
        vctCp.add("T");
        vctCp.add("U");
        vctCp.add("V");
        vctCp.add("W");
        vctCp.add("X");
        vctCp.add("Y");
        vctCp.add("Z");
        return vctCp;
    }
    private ArrayList creaMese(){
        // Index 0 is a blank placeholder, so the twelve month letters A, B, C, D, E, H, L, M, P,
        // R, S, T map to 1 to 12.
        vctVm = new ArrayList();
        vctVm.add(" ");
        vctVm.add("A");
        vctVm.add("B");
        vctVm.add("C");
        vctVm.add("D");
        vctVm.add("E");
        vctVm.add("H");
        vctVm.add("L");
        vctVm.add("M");
        vctVm.add("P");
        vctVm.add("R");
        vctVm.add("S");
        vctVm.add("T");
        return vctVm;
    }
    private ArrayList creaNumeroDispari(){  //da 0 a 9
        // Odd-position digit weights: blanks fill the unused indexes so each digit lands at its
        // weight, e.g. '1' at 0, '0' at 1, '5' at 13 and '9' at 21.
        vctNd = new ArrayList();
        vctNd.add("1");
        vctNd.add("0");
        vctNd.add(" ");
        vctNd.add(" ");
        vctNd.add(" ");
        vctNd.add("2");
        vctNd.add(" ");
        vctNd.add("3");
        vctNd.add(" ");
        vctNd.add("4");
        vctNd.add(" ");
        vctNd.add(" ");
        vctNd.add(" ");
        vctNd.add("5");
        vctNd.add(" ");
        vctNd.add("6");
        vctNd.add(" ");
        vctNd.add("7");
        vctNd.add(" ");
        vctNd.add("8");
        vctNd.add(" ");
        vctNd.add("9");
        return vctNd;
    }
    private ArrayList creaNumeroPari(){  //da 0 a 9
        // The even-position weight of each digit equals the digit itself: '0' at index 0 through
        // '9' at index 9.
        vctNp = new ArrayList();
        vctNp.add("0");
        vctNp.add("1");
        vctNp.add("2");
        vctNp.add("3");
        vctNp.add("4");
        vctNp.add("5");
        vctNp.add("6");
        vctNp.add("7");
        vctNp.add("8");
        vctNp.add("9");
        return vctNp;  
    }
    
    //metodi di RITORNO VALORI
    public String getCodFisc(){
        return strCodFisc;
    }

    public String getRitorno(){
        return ritorno;
    }
    
    /**
     * Each getVect method returns -1 for a string not in its list, such as a lower-case letter.
     */
    public int getVectCarDisp( String elem ){     //ritorna la posizione del carattere in vettore dei caratteri dispari
        return vctCd.indexOf( elem );
    }
    
    public int getVectCarPari( String elem ){     //ritorna la posizione del carattere in vettore dei caratteri pari
        return vctCp.indexOf( elem );
    }
    
    public int getVectMese( String stringa ){       //ritorna il mese dell'anno in vettore
        return vctVm.indexOf( stringa );
    }
    
    public int getVectNumDisp( String elem ){       //ritorna la posizione del carattere in vettore dei numeri dispari
        return vctNd.indexOf( elem );
    }
    
    public int getVectNumPari( String elem ){       //ritorna la posizione del carattere in vettore dei numeri pari
        return vctNp.indexOf( elem );
    }
    
    //metodo per MODIFICARE un valore
    public void setCodFisc(String codFisc){
        // Replaces the code checked by later calls; the static lists built by the constructor stay
        // as they are.
        strCodFisc=codFisc;
    }
}
