/*
 * Swing viewer that lets the user open a serialized population and shows each chromosome as one
 * list row of coloured cells followed by its fitness value. The Open button's listener reads the
 * file, copies every chromosome into a new list model and installs a renderer. The renderer hands
 * JList a fresh panel on each call, and that panel paints its own chromosome. Frame parts are
 * built lazily by getters, each creating its component on first call.
 */
package alvero.ga.run;

import alvero.ga.Population;
import alvero.ga.impl.dw.ViewChromosome;
import alvero.ga.impl.dw.ViewGene;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Viewer extends JFrame
{

	private static final long serialVersionUID = 1L;
	
	private static class ViewChromosomeRenderer extends JPanel implements ListCellRenderer
	{
	    ViewChromosome ch;
	    static int width = 10;
	    static int height = 10;
	    static Color back = Color.white;
	    static Color border = Color.blue;
	    static Color viewOn = Color.red;
	    static Color viewOff = Color.white;
	    static Color indexOn = Color.orange;
	    static Color indexOff = Color.white;
	    static Color indexRecesive = Color.lightGray;
	    
	    /**
	     * Used only as the renderer set on the list; its ch stays null, so only panels from the
	     * other constructor are meant to be painted.
	     */
	    public ViewChromosomeRenderer()
	    {
	        
	    }
	    
	    public ViewChromosomeRenderer(ViewChromosome value)
	    {
	        ch = value;
	        // The width assumes every gene is as long as the first: 5 genes of 4 alleles give
	        // 10*5*4+55 = 255 pixels, leaving 55 pixels past the cells where the fitness is drawn.
	        setPreferredSize(new Dimension(width*ch.size()*ch.getGene(0).size()+55,height+2));
	        setBackground(Color.white);
	    }
	    
	    @SuppressWarnings("unchecked")
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	    {
	        // isSelected and cellHasFocus are ignored, so selected rows look the same as the rest.
	        return new ViewChromosomeRenderer((ViewChromosome)value);
	    }
	    
	    public void paintComponent(Graphics g)
	    {
	        
	        int pos=0;
	        for(ViewGene gene:ch)
	        {
	            // The first cell of a gene is red when allele 0 is set and white otherwise.
	            if(gene.getAllele(0))
	                g.setColor(viewOn);
	            else
	                g.setColor(viewOff);
	            g.fillRect(pos, 0, width, height);

	            g.setColor(back);
                g.drawRect(pos, 0, width, height);
                pos+=width;
                for(int i=1; i<gene.size(); i++)
                {
                    Color on;
                    // An index cell is orange when set in a gene whose allele 0 is set, light gray
                    // when set in a gene whose allele 0 is clear, and white when clear.
                    if(gene.getAllele(0))
                        on = indexOn;
                    else
                        on = indexRecesive;

                    if(gene.getAllele(i))
                        g.setColor(on);
                    else
                        g.setColor(indexOff);
                    g.fillRect(pos, 0, width, height);

                    g.setColor(back);
                    g.drawRect(pos, 0, width, height);
                    pos+=width;
                }
                g.setColor(border);

                // pos now points just past the gene, so this blue outline frames all of the gene's
                // cells.
                g.drawRect(pos-gene.size()*width, 0, gene.size()*width, height);
            }
	        
	        // The fitness is written 3 pixels after the last cell, with its baseline at the bottom
	        // of the cells.
	        g.drawString(String.valueOf(ch.fitnessValue), pos+3, height);
	    }
	}
	
	
	private JPanel jContentPane = null;

	private JPanel openPanel = null;
	private JButton openButton = null;
	private JScrollPane dispalyPanel = null;
	private JList jList = null;
	/**
	 * This method initializes openPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getOpenPanel()
	{
		if (openPanel == null)
		{
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.LEFT);
			openPanel = new JPanel();
			openPanel.setPreferredSize(new Dimension(30, 30));
			openPanel.setLayout(flowLayout);
			openPanel.add(getOpenButton(), null);
		}
		return openPanel;
	}

	/**
	 * This method initializes openButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getOpenButton()
	{
		if (openButton == null)
		{
			openButton = new JButton();
			openButton.setText("Open");
			openButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
				    // The chooser opens in the working directory, and cancelling leaves the list
				    // untouched.
				    JFileChooser chooser = new JFileChooser(".");
				    int ret = chooser.showOpenDialog(Viewer.this);
				    if(ret == JFileChooser.APPROVE_OPTION)
				    {
				        File file = chooser.getSelectedFile();
				        // Both streams are closed by try-with-resources whether reading succeeds
				        // or fails.
				        try (FileInputStream fileIn = new FileInputStream(file);
				             ObjectInputStream popIn = new ObjectInputStream(fileIn))
				        {                
				            // Any exception here or in the loop shows the error dialog, including
				            // a ClassCastException from a file holding another object. The list
				            // keeps its old model because setModel runs only after the copy loop.
				            Population<ViewChromosome> pop = (Population<ViewChromosome>) popIn.readObject();
				            DefaultListModel model = new DefaultListModel();

				            for(ViewChromosome ch:pop)
				                model.addElement(ch);
				            
				            jList.setModel(model);
				            jList.setCellRenderer(new ViewChromosomeRenderer());
				        }
				        catch(Exception ex)
				        {
				            JOptionPane.showMessageDialog(Viewer.this,"Not a valid population file","Error opening file",JOptionPane.ERROR_MESSAGE);
				        }
				    }				    
				}
			});
		}
		return openButton;
	}

	/**
	 * This method initializes dispalyPanel	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getDispalyPanel()
	{
		if (dispalyPanel == null)
		{
			dispalyPanel = new JScrollPane();
			dispalyPanel.setViewportView(getJList());
		}
		return dispalyPanel;
	}

	/**
	 * This method initializes jList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList()
	{
		if (jList == null)
		{
			jList = new JList();
		}
		return jList;
	}
	
	public static void main(String[] args) throws Exception
	{
        // The look and feel is set before any component exists, so the frame picks it up.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        // The frame is built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
			    Viewer thisClass = new Viewer();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}

	public Viewer()
	{
		super();
		initialize();
	}
	
	private void initialize()
	{
		this.setSize(489, 331);
		this.setContentPane(getJContentPane());
		this.setTitle("Chromosome Viewer");
	}

	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setSize(new Dimension(380, 221));
			jContentPane.add(getOpenPanel(), BorderLayout.NORTH);
			jContentPane.add(getDispalyPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

}
