package serpro.dmed.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static date helpers. String inputs are read by position as dd/MM/yyyy (day at 0-2, month at 3-5,
 * year at 6-10) unless a method says otherwise.
 */
public class UtilsData {

    /**
     * Calcula a diferença em dias entre duas datas, com a parte fracionária.
     *
     * @param dataMenor data menor
     * @param dataMaior data maior
     * @return
     */
    public static double DateDiffDias(Date dataMenor, Date dataMaior) {
        long diff = dataMaior.getTime() - dataMenor.getTime();
        // Divides by 86,400,000 ms per day and keeps the fraction, so 36 hours gives 1.5. The
        // result is negative when dataMaior is earlier than dataMenor.
        return diff / (1000.0 * 60 * 60 * 24);
    }

    /**
     * Calcula a diferença em dias entre duas datas, com a parte fracionária.
     *
     * @param dataMenor data menor
     * @param dataMaior data maior
     * @return
     */
    public static double DateDiffDias(String dataMenor, String dataMaior) {
        Date dataMenorD;
        Date dataMaiorD;

        int dia = 1;
        int mes = 2;
        // Only the year is read from dataMenor; day and month come from the fixed values above.
        // Strings shorter than 10 characters throw StringIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException.
        int ano = Integer.valueOf(dataMenor.substring(6, 10));

        dataMenorD = new GregorianCalendar(ano, mes, dia, 0, 0).getTime();

        dia = Integer.valueOf(dataMaior.substring(0, 2));
        mes = Integer.valueOf(dataMaior.substring(3, 5)) - 1;
        ano = Integer.valueOf(dataMaior.substring(6, 10));

        dataMaiorD = new GregorianCalendar(ano, mes, dia, 0, 0).getTime();

        return DateDiffDias(dataMenorD, dataMaiorD);
    }

    /**
     * Calcula a diferença em anos entre duas datas, com a parte fracionária.
     *
     * @param dataMenor
     * @param dataMaior
     * @return
     */
    public static double DateDiffAnos(Date dataMenor, Date dataMaior) {
        long diff = dataMaior.getTime() - dataMenor.getTime();
        // milissegundos em aproximadamente 365,256 dias
        return diff / 3.1558118399999996E10;
    }

    /**
     * Calcula a diferença em anos entre duas datas, com a parte fracionária.
     *
     * @param dataMenor
     * @param dataMaior
     * @return
     */
    public static double DateDiffAnos(String dataMenor, String dataMaior) {
        Date dataMenorD;
        Date dataMaiorD;

        int dia = 1;
        int mes = 2;
        int ano = Integer.valueOf(dataMenor.substring(6, 10));

        // The lower bound is set to 23:59:59 instead of midnight, so this span is almost one day
        // shorter than the one built in the day-based overload.
        dataMenorD = new GregorianCalendar(ano, mes, dia, 23, 59, 59).getTime();

        dia = Integer.valueOf(dataMaior.substring(0, 2));
        mes = Integer.valueOf(dataMaior.substring(3, 5)) - 1;
        ano = Integer.valueOf(dataMaior.substring(6, 10));

        dataMaiorD = new GregorianCalendar(ano, mes, dia, 0, 0).getTime();

        return DateDiffAnos(dataMenorD, dataMaiorD);
    }

    /**
     * Verifica se a data informada é válida no formato informado
     *
     * @param data a ser verificada
     * @param formato mascara de data
     * @return
     */
    public static boolean isValidDate(String data, String formato) {
        // A new SimpleDateFormat is created on each call because SimpleDateFormat is not
        // thread-safe and must not be shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy"); // mascara padrão
        Date testDate = null;

        // An empty formato keeps dd/MM/yyyy. A null formato throws NullPointerException.
        if (!formato.isEmpty()) {
            sdf.applyPattern(formato); // se mascara for informada, aplica
        }

        try {
            testDate = sdf.parse(data);
            
        } catch (Exception e) {
            return false;
        }

        // Round-trip check. Lenient parsing turns 31/04/2020 into 01/05/2020, and accepts
        // 1/05/2020 without the leading zero; both format back differently, so both are rejected.
        if (!sdf.format(testDate).equals(data)) {
            return false;
        }

        return true;
    }
    
    
    /**
     * Verifica se a data informada é válida no formato dd/MM/yyyy.
     * As datas 29/02/YYYY e 31/09/YYYY com ano numérico são aceitas.
     *
     * @param data a ser verificada
     * @return
     */
    public static boolean isValidDateDmed(String data) {
    
        // These two dates are accepted before any calendar check whenever the year part is
        // numeric. is2902Bissexto and Data3109 single them out separately.
        if (data.substring(0, 2).equals("29") && data.substring(3,5).equals("02") && (serpro.ppgd.negocio.util.UtilitariosString.isNumeric(data.substring(6, 10)))) {
            return true;
        
        } else if (data.substring(0, 2).equals("31") && data.substring(3,5).equals("09") && (serpro.ppgd.negocio.util.UtilitariosString.isNumeric(data.substring(6, 10)))) {
            return true;        
        }
        
        return isValidDate(data, "");
    }

    /**
     * Verifica se a data do evento é válida no formato DMED (yyyyMMdd)
     *
     * @param data a ser verificada
     * @param anoCalendario
     * @return
     */
    public static boolean isValidDateEventoDmed(String data, String anoCalendario) {
        // The text must round-trip as yyyyMMdd, e.g. 20160225. 20160230 is rejected.
        if (!isValidDate(data, "yyyyMMdd")) {
            return false;
        }
        
        return true;
    }    

    /**
     * Verifica se a data do evento está dentro do ano-calendário informado
     *
     * @param data a ser verificada
     * @param anoCalendario
     * @return
     */
    public static boolean isValidDateEventoDentroPeriodoDmed(String data, String anoCalendario) {
        // Compares the first four characters (the year in yyyyMMdd) as text. Input shorter than 4
        // characters throws.
        if (!data.substring(0, 4).equals(anoCalendario)) {
            return false;
        }
        
        return true;
    }    
    
    /**
     * Retorna uma data formatada de acordo com o caractere ideal
     *
     * @param data
     * @return
     */
    public static String getDataFormatada(Date data) {
        // Uses the default locale, so the output text differs from machine to machine.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(data);
    }

    /**
     * Retorna a hora formatada de acordo com o caractere ideal
     *
     * @param data
     * @return
     */
    public static String getHoraFormatada(Date data) {
        return DateFormat.getTimeInstance(DateFormat.MEDIUM).format(data);
    }

    /**
     * Valida uma data 29/02/YYYY
     *
     * @param data a ser verificada
     * @return TRUE - se não for 29/02/YYYY.  FALSE - se for 29/02/YYYY e o 
     * ano não for bissexto
     */
    public static boolean is2902Bissexto(String data) {
        int ano = 0;

        if (data.substring(0, 2).equals("29") && data.substring(3,5).equals("02") && (serpro.ppgd.negocio.util.UtilitariosString.isNumeric(data.substring(6, 10)))) {
            ano = Integer.parseInt(data.substring(6, 10));
            // Gregorian rule: century years are leap only when divisible by 400 (2000 yes, 1900
            // no); other years are leap when divisible by 4.
            if(ano % 100 == 0 && (ano % 400) == 0) {
                return true;
            } else 
                if(ano % 100 != 0 && (ano % 4) == 0) {
                return true;
            } else 
                return false;      
        } else {
            // Every other input returns true, so false means only "29/02 in a non-leap year".
            return true;
        }
    }   
    
    /**
     *  Acusa data 29/02/YYYY de ano não bissexto que não seja posterior à data do dia
     *
     * formatação data: dd/mm/yyyy
     */
    public static boolean NaoBissexto2902(String dataFormatada) { 
        String dia = dataFormatada.substring(0, 2);
        String mes = dataFormatada.substring(3, 5);
        String ano = dataFormatada.substring(6, 10);

        if (dia.equals("29") && mes.equals("02") && ano.length() == 4) {
            // Leap years count as valid, so only non-leap years continue to the date comparison.
            boolean bissexto = new GregorianCalendar().isLeapYear(Integer.parseInt(ano));
            if (bissexto) {
                return false;
            } else {
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyyy");
                Date data = null;
                try {
                    // Parses 28/02 of the same year, which always exists, so the comparison has a
                    // real date to work with. If parsing fails, data stays null and the method
                    // returns false.
                    data = dt.parse("28/" + mes + "/" + ano);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Moves to the last millisecond of today, so a 28/02 that falls today counts as
                // not later than today.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                Date now = cal.getTime();

                // True only for a non-leap 29/02 whose year's 28/02 is on or before today; years
                // in the future give false.
                if (data != null && (data.before(now) || data.equals(now))) {
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     *  Acusa data 31/09/YYYY
     *
     * formatação data: dd/mm/yyyy
     */
    public static boolean Data3109(String dataFormatada) {
        String dia = dataFormatada.substring(0, 2);
        String mes = dataFormatada.substring(3, 5);

        if (dia.equals("31") && mes.equals("09"))
            return true;

        return false;
    }
    
    /**
     * Formata data. Ex.: 20160225 => 25/02/2016
     * @param data
     * @return 
     */
    public static String desinverterDataEFormatar(String data) {
        if (data == null || data.trim().isEmpty()) {
            return "";
        }
        
        // Desinverte a data.
        data = data.substring(6, 8)
                .concat("/")
                .concat(data.substring(4, 6))
                .concat("/")
                .concat(data.substring(0, 4));
        
        return data;
    }           

    /**
     * Converte uma String para uma Data.
     * @param data String no formato 'dd/MM/yyyy'.
     * @return Objeto Data ou NULL, caso data seja null ou não esteja no formato esperado. 
     */
    public static Date strToDate(String data) {
        if(data == null) {
            return null;
        }
        // Parsing is lenient, so 31/02/2020 parses to a March date instead of returning null. Only
        // unparseable text yields null.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return sdf.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Converte uma Data para String.
     * @param data
     * @return 
     */
    public static String dateToStr(Date data) {
        if (data == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(data);
    }    
}
