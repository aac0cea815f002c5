/*
 * Applies the current TinyLAF theme colours to Swing and SwingX widgets. Panels and plain
 * components get the sub6 background; labels get the sub8 foreground. Each call reads the colour
 * from Theme at that moment, so a widget keeps whatever colour was current when it was styled.
 */
package serpro.dmed.visao.componentes;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import net.sf.tinylaf.Theme;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

/*
 * Classe utilizada para aplicar os temas do TinyLAF ao projeto.
 */
public class AplicarTema {

  /**
   * Only when temBorda is true does the panel get a one-pixel LineBorder in the sub5 colour; the
   * background is set either way.
   */
  public static void painel(JXPanel panel, boolean temBorda) {
    if (temBorda) {
      panel.setBorder(new LineBorder(Theme.sub5Color.getColor()));
    }
    panel.setBackground(Theme.sub6Color.getColor());
  }

  public static void painel(JPanel panel, boolean temBorda) {
    if (temBorda) {
      panel.setBorder(new LineBorder(Theme.sub5Color.getColor()));
    }
    panel.setBackground(Theme.sub6Color.getColor());
  }

  public static void componente(JComponent component) {
    component.setBackground(Theme.sub6Color.getColor());
  }

  public static void label(JXLabel label) {
    label.setForeground(Theme.sub8Color.getColor());
  }

  public static void label(JLabel label) {
    label.setForeground(Theme.sub8Color.getColor());
  }

}
