/*
 * Scores a ViewChromosome by subtracting query costs and storage costs from a ceiling of queries
 * times max_br, then clamps the result at zero. setFitnessValue stores the chromosome in ch and
 * calls positiveEffect, then negativeEffect. positiveEffect resets value and subtracts, per query,
 * the cheapest cost over materialised usable views. negativeEffect subtracts storage. The order
 * matters because only positiveEffect resets value. Debug lines are printed for each chromosome,
 * query and costed view.
 */
package alvero.ga.impl.dw;

import alvero.dw.Dimension;
import alvero.dw.Query;
import alvero.dw.View;
import alvero.ga.FitnessFunction;

import java.util.Set;

public class ViewFunction extends FitnessFunction<ViewChromosome, ViewDomain>
{
    ViewChromosome ch;
    double value;
    
    private void positiveEffect()
    {
        value = domain.cm.sizeQueries()*domain.max_br; 
        System.out.println("Evaluating : "+ch);
        for(Query query : domain.cm.queries())
        {
            System.out.println("  "+query);
            // br starts at max_br, so a query with no cheaper materialised usable view is charged
            // the full max_br.
            double br = domain.max_br;
            for(Integer i : domain.cm.useableViews(query))
            {
                if(ch.getGene(i).getAllele(0))
                {
                    View view = domain.cm.getViews().getView(i); 
                    System.out.println("    "+view); 
                    ViewGene gene = ch.getGene(i);
                    
                    Set<Dimension> indices = domain.asSet(i, gene);
                    double brp = 0;
                    // When the index bits cover every where dimension, the cost is
                    // size/whereRowCount plus floor(log2(size+1)): size 1000 with 10 where rows
                    // costs 100 + 9 = 109. Otherwise the whole view size, 1000, is charged.
                    if(indices.containsAll(query.whereDimensions()))
                    {
                        double log2 = Math.log(view.size()+1)/ Math.log(2);
                        brp = (double)view.size()/query.whereRowCount() + Math.floor(log2);
                    }
                    else
                        brp = view.size();
                    double ksel = (double)query.groupbyRowCount() / (double)view.size(); 
                    for(Dimension dim:view)
                    {
                        double log2 = Math.log(dim.getSize()+1)/Math.log(2);
                        // For example, a view of size 1000, 100 group-by rows (ksel 0.1) and a
                        // dimension of size 20 add floor(1000*0.1*(floor(5.39)+1))+1 = 601.
                        brp+= Math.floor(view.size()*ksel*(Math.floor(log2+1)+1)) + 1 ;
                    }
                    if(brp<br)
                        br = brp;
                }
            }
            value-=br;
        }

        
    }
    
    private void  negativeEffect()
    {
        double hrom_mat = 0;
        for(int i=0;i<domain.cm.getViews().size();i++)
        {
            View view = domain.cm.getViews().getView(i); 
            if(ch.getGene(i).getAllele(0))
            {
                hrom_mat+=view.size();
                for(int j=1;j<ch.getGene(i).size();j++)
                {
                    // Allele j selects dimension j-1, so each set index bit adds that dimension's
                    // size to the storage charge.
                    if(ch.getGene(i).getAllele(j))
                        hrom_mat+=view.getDimension(j-1).getSize();
                }
            }
        }
        value -= hrom_mat;
    }
    
    /**
     * @see FitnessFunction#setFitnessValue(Chromosome)
     */
    public double setFitnessValue(ViewChromosome chromosome)
    {
        ch = chromosome;
        positiveEffect();
        negativeEffect();
        if(value<0)
            value = 0;
        chromosome.fitnessValue = value;
        return value;
    }
}
