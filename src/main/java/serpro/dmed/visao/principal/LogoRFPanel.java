/*
 * Shows a single centered logo image on a fixed-colour background with no border. It implements
 * the IVisao lifecycle so the main window can host it like any other view. The open, close,
 * controller and focus hooks do nothing, and getObjeto returns the panel itself.
 */
package serpro.dmed.visao.principal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;

public class LogoRFPanel extends JPanel implements IVisao {

	public LogoRFPanel() {
		setBorder(new EmptyBorder(0, 0, 0, 0));
		setBackground(Color.decode("0x92B0D2"));
		setLayout(new BorderLayout(0, 0));

		JLabel lblLogo = new JLabel("");
		lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
		// Builds the image path with File.separator so it resolves on any platform.
		lblLogo.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "rflogo1.jpg"));
		add(lblLogo, BorderLayout.CENTER);
	}

	@Override
	public void fechar() {
		
	}
	
	@Override
	public void abrir() {
		
	}

	@Override
	public Object getObjeto() {
		// Returns the panel itself, so the caller can use it directly as the component to display.
		return this;
	}

	@Override
	public void setControlador(IControlador controlador) {
		
	}

	@Override
	public void setDefaultFoco() {	
	}

}
