/*
 * Help window that embeds an ICEpdf viewer. The constructor builds the viewer panel once around a
 * single SwingController. OpenDocument then loads the help PDF, jumps to the first page and shows
 * the frame. Closing only hides the frame, so the same instance can be shown again.
 */
package serpro.dmed.visao;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.icepdf.ri.common.ComponentKeyBinding;
import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

public class FrameAjuda extends JFrame {
	

	private SwingController controller;
	
	private SwingViewBuilder factory;
	
	private JPanel viewerComponentPanel;
	
	/**
	 * Built from the absolute path of the process working directory, so the PDF is looked up
	 * beside wherever the program was launched.
	 */
	private String strAjuda = new File("").getAbsolutePath() + File.separator + "AjudaDmed2024.pdf";
	
	public FrameAjuda() {
		
		setMinimumSize(new Dimension(1005, 650));
		setIconImage(Toolkit.getDefaultToolkit().getImage(FrameAjuda.class.getResource("/imagens/RFB.png")));		
		setTitle("Ajuda Dmed 2024");
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		controller = new SwingController();					
		
		 SwingViewBuilder factory = new SwingViewBuilder(controller);
	        JPanel viewerComponentPanel = factory.buildViewerPanel();

	        controller.setPageViewMode(2, true);
	        
	        
	        // Installs the viewer's keyboard shortcuts on the panel so page navigation works from
	        // the keyboard.
	        ComponentKeyBinding.install(controller, viewerComponentPanel);	
	        	       
	        // Annotation callback bound to the same document view controller that renders the
	        // pages.
	        controller.getDocumentViewController().setAnnotationCallback(
	                new MyAnnotationCallback(controller.getDocumentViewController()));	        
	        
	        getContentPane().add(viewerComponentPanel);
		
		pack();
	}
	
	public void OpenDocument() {
		
		setLocationRelativeTo(getRootPane());
		
		// The file is reopened on every call, and the page index is reset afterwards, so each show
		// starts at page one even if the user had scrolled before hiding.
		controller.openDocument(strAjuda);
		
		controller.getDocumentViewController().setCurrentPageIndex(0);
		
		setVisible(true);
	}

}
