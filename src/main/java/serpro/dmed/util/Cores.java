/*
 * Interface colour strings: the menu and logo colours carry a 0x prefix, and the standard blue
 * carries a # prefix and equals Constantes.AZUL_PADRAO.
 */
package serpro.dmed.util;

public class Cores
{

  //CORES PARA A INTERFACE
  public static final String CORFUNDOMENU = "0xBED0DC";
  public static final String CORFUNDOLOGO = "0x92B0D2";
  public static final String AZUL_PADRAO = "#003399";
}
